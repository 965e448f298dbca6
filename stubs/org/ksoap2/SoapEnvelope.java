// Stand-in for ksoap2's SoapEnvelope (not served here): the request and response bodies of a SOAP 1.1 call.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER10 = 100;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public String encodingStyle;
    public Object bodyIn;
    public Object bodyOut;

    public SoapEnvelope(int version) {
    }
}
