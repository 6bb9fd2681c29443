/*
 * Fetches a URL's body as text through the platform URL connection, reading it line by line.
 */
package jalvanor.co.com.slidingmenu;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class JSONParser {

    /**
     * GETs the url and returns the body, or "" when the request fails.
     */
    public String getJSONFromUrl(String url) {
        String json = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new URL(url).openConnection().getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line endings, so each line gets a newline back.
                sb.append(line + "\n");
            }
            json = sb.toString();
        } catch (Exception e) {
        } finally {
            try {
                // When opening failed, reader is still null, and the exception from close is
                // caught here as well.
                reader.close();
            } catch (Exception ex) {
            }
        }
        return json;
    }
}
