// Stand-in for ksoap2's HttpTransportSE (not served here): a small working SOAP 1.1 client. It POSTs
// the envelope with its SOAPAction header over java.net and reads the operation's "...Result" text.
// Network errors surface as java.net's own (UnknownHostException, ConnectException...).
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpTransportSE {
    private final String url;
    private String xmlVersionTag = "";

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void setXmlVersionTag(String tag) {
        xmlVersionTag = tag;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        SoapObject body = (SoapObject) envelope.bodyOut;
        StringBuilder request = new StringBuilder(xmlVersionTag)
                .append("<v:Envelope xmlns:v=\"").append(SoapEnvelope.ENV).append("\"><v:Body>");
        body.write(request);
        request.append("</v:Body></v:Envelope>");

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request.toString().getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        String response;
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            response = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Only the text of the first element named after the operation plus "Result" is read here;
        // ksoap2 parses the whole response body into objects.
        String result = body.getName() + "Result";
        Matcher matcher = Pattern.compile("<(?:\\w+:)?" + result + "(?:\\s[^>]*)?(?:/>|>(.*?)</(?:\\w+:)?" + result + ">)",
                Pattern.DOTALL).matcher(response);
        // HTTP errors and SOAP faults become a plain IOException here; ksoap2 parses faults and
        // throws SoapFault.
        if (status >= 400 || !matcher.find()) {
            throw new IOException("SOAP call " + body.getName() + " failed: HTTP " + status);
        }
        String text = matcher.group(1) == null ? "" : matcher.group(1);
        envelope.bodyIn = new SoapPrimitive(body.getNamespace(), result, text.replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&apos;", "'").replace("&#39;", "'").replace("&amp;", "&"));
    }
}
