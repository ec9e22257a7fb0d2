/*
 * Builds a list-valued property for query parameters: each addQueryParamConfig call appends one
 * XML bean snippet of QUERY_PARAM_CONFIG_CLASS to the inherited value list. The four arguments
 * become the placeHolder, outputParam, xpath and paramType properties of that bean.
 */
package it.eng.components.cimero;

import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.PropertyClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.PropertyClassListBean;

class ParameterList extends PropertyClass implements PropertyClassListBean
{

	public final static String QUERY_PARAM_CONFIG_CLASS = "it.eng.spagosoa.smx.components.jdbcquery.QueryParameterConfig";


	public ParameterList(String classNameParam)
	{
		super(classNameParam);
	}

	public void addQueryParamConfig(String placeHolder, String isOutput,
			String xpath, String type)
	{
		// Arguments go into the attribute values as given: placeHolder "p1" yields the property
		// named placeHolder with value "p1".
		StringBuffer xmlBean = new StringBuffer("<bean class=\"").append(
				QUERY_PARAM_CONFIG_CLASS).append("\" >").append(
				"<property name=\"placeHolder\" value=\"").append(placeHolder)
				.append("\" />")
				.append("<property name=\"outputParam\" value=\"").append(
						isOutput).append("\" />")
				.append("<property name=\"xpath\" value=\"").append(xpath)
				.append("\" />").append(
						"<property name=\"paramType\" value=\"").append(type)
				.append("\" />").append("</bean>");
		addValue(xmlBean.toString());
	}
}
