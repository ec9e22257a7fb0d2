/*
 * Holds one attribute's entry in a catalog: its AttributeCatalogId key, name, numeric type,
 * ordering value and visibility, each readable and replaceable through getters and setters.
 */
package it.eng.cimero.plugin.dialogs;

import it.eng.spagosoa.metadb.model.AttributeCatalogId;

public class AttributeInCatalog {
    private AttributeCatalogId attributeCatalogId = null;
    /**
     * A primitive int, so the type is never null. This initial value is overwritten by the only
     * constructor.
     */
    private int attributeType = 0;
    private String attributeName;
    /**
     * orderCriteria and visible are boxed and stay null if the constructor or a setter is given
     * null.
     */
    private Integer orderCriteria;
    private Boolean visible;

    public AttributeCatalogId getAttributeCatalogId() {
        return attributeCatalogId;
    }

    public void setAttributeCatalogId(AttributeCatalogId attributeCatalogId) {
        this.attributeCatalogId = attributeCatalogId;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public Integer getOrderCriteria() {
        return orderCriteria;
    }

    public void setOrderCriteria(Integer orderCriteria) {
        this.orderCriteria = orderCriteria;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    /**
     * The only constructor, so every instance starts with all five values set. The arguments come
     * in the order id, name, type, order, visible, which differs from the order of the fields.
     */
    public AttributeInCatalog(AttributeCatalogId attributeCatalogId, String attributeName, int attributeType, Integer orderCriteria, Boolean visible) {
        this.attributeCatalogId = attributeCatalogId;
        this.attributeName = attributeName;
        this.orderCriteria = orderCriteria;
        this.visible = visible;
        this.attributeType = attributeType;
    }

    public int getAttributeType() {
        return attributeType;
    }

    public void setAttributeType(int attributeType) {
        this.attributeType = attributeType;
    }
}
