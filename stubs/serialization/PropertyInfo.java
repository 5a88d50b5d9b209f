/*
 * Stand-in for an outside SOAP client library that can't be had: a small replacement written
 * from the app's calls. The name Webservices uses for soap.SoapProperty.
 */
package serialization;

import soap.SoapProperty;

public class PropertyInfo extends SoapProperty {
}
