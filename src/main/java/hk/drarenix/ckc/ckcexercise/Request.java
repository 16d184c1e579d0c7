package hk.drarenix.ckc.ckcexercise;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

/**
 * Minimal POST helper. It returns the body on HTTP 200 and null for any other status or I/O
 * failure; callers treat null as failure.
 */
class Request {
    private static final String TAG = "Request";

    static String post(String getwayDetails, String postData) {

        // Each call has its own connection, so concurrent calls do not touch each other's.
        HttpURLConnection con = null;
        BufferedReader reader=null;
        BufferedWriter writer;
        OutputStream output;

        String response = null;

        try {

            // Defined URL  where to send data
            java.net.URL url = new URL(getwayDetails);

            // Send POST data request

            con = (HttpURLConnection) url.openConnection();
            // Each of connect and read may wait up to 30 s, so a call can block about a minute; it
            // must not run on the main thread.
            con.setConnectTimeout(30000);
            con.setReadTimeout(30000);
            con.setRequestMethod("POST");
            con.setDoOutput(true);

            output =con.getOutputStream();
            writer = new BufferedWriter(new OutputStreamWriter(output, StandardCharsets.UTF_8));
            writer.write(postData);
            writer.flush();
            writer.close();
            output.close();

            // Error Check
            int responseCode = con.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {

                StringBuilder sb = new StringBuilder();
                String line;

                // Get the server response
                reader = new BufferedReader(new InputStreamReader(con.getInputStream()));

                // Retrieve data from reader and store it in string builder
                while ((line = reader.readLine())!= null) {
                    // Append server response in string
                    if (!sb.toString().isEmpty() ) sb.append("\n");
                    sb.append(line);
                }
                reader.close();

                // Retrieving data in String process
                response = sb.toString().replaceAll("\\uFEFF", "");

            } else  {
                Log.e(TAG, "ERROR - Invalid response code from server " + responseCode);
            }

        } catch (UnknownHostException e) {
            // Exception will be thrown when we give invalid Server address
            Log.e(TAG, "UnknownHostException: " + e);
        } catch (ConnectException e) {
            Log.e(TAG, "ConnectException: " + e);
        } catch (IOException e) {
            Log.e(TAG, "IOException: " + e);
        } finally {
            if (con != null) con.disconnect();
        }

        // Finally, you get the response from
        // the server which is stored in
        // "response" string
        return response;

    }

}
