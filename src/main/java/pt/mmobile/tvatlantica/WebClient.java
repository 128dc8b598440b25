/*
 * Sends one form POST and returns the whole reply as text. The params are URL-encoded in UTF-8,
 * joined as key=value pairs and written as the request body, and the reply is read back line by
 * line. Any IOException along the way comes out unchecked.
 */
package pt.mmobile.tvatlantica;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class WebClient {

    /**
     * Posts the params form-encoded and returns the reply's body. A server that can't be reached
     * ends in IllegalStateException, which the loaders catch.
     */
    public String request(String urlAddress, Map<String, String> params) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                // The separator goes only between pairs, in the map's iteration order, so a map of
                // a to "b c" and d to "e" gives a=b+c&d=e, and an empty map sends an empty body.
                if (form.length() > 0)
                    form.append('&');
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }

            HttpURLConnection connection = (HttpURLConnection) new URL(urlAddress).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();

            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder reply = new StringBuilder();
            // Each line gets a newline, the last one too, so a reply "ok" comes back as "ok" plus
            // a newline, and carriage-return line endings are dropped.
            for (String line; (line = reader.readLine()) != null; )
                reply.append(line).append('\n');
            reader.close();
            return reply.toString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
