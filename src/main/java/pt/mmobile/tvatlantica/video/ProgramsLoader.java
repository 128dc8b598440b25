/*
 * Fetches the program list in the background. doInBackground posts a request through WebClient and
 * parses the JSON array reply into Program objects. onPostExecute then hands the list, or null
 * when none were parsed, to the ProgramsListener on the main thread. The url comes from the
 * constructor, and the execute arguments are ignored.
 */
package pt.mmobile.tvatlantica.video;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.mmobile.tvatlantica.WebClient;
import pt.mmobile.tvatlantica.activity.Program;

public class ProgramsLoader extends AsyncTask<String, Void, List<Program>> {

    private List<Program> programs;
    private String url;
    private ProgramsListener listener;

    public interface ProgramsListener {
        void onProgramsLoaded(List<Program> programs);
    }

    public ProgramsLoader(ProgramsListener listener, String urlAddress) {
        this.listener = listener;
        url = urlAddress;
    }

    @Override
    protected List<Program> doInBackground(String... strings) {
        String urlAddress = url;
        programs = new ArrayList<>();

        try {
            JSONObject jsonParam = new JSONObject();

            HashMap<String, String> params = new LinkedHashMap<String, String>();
            // The request carries a single form field, "jsonObject", holding an empty JSON object
            // "{}".
            params.put("jsonObject", jsonParam.toString());

            String resultJson;
            resultJson = new WebClient().request(urlAddress, params);

            JSONArray jsArray = new JSONArray(resultJson.toString());

            for (int i = 0; i < jsArray.length(); i++) {
                // Each element needs idprograma as an integer plus nome, logotipo and icone. A
                // missing key throws JSONException, which ends the loop and keeps only the
                // programs added before it.
                JSONObject json_data = jsArray.getJSONObject(i);

                Program program = new Program();

                program.setIdPrograma(json_data.getInt("idprograma"));
                program.setNome(json_data.getString("nome"));
                program.setLogotipo(json_data.getString("logotipo"));
                program.setIcone(json_data.getString("icone"));

                programs.add(program);
            }
        } catch (JSONException e) {
            Log.i("ERRO: ","ERRO 1");
        }catch(IllegalStateException e){
            Log.i("ERRO: ","ERRO 2");
        }

        // An empty array and a failure both become null, so the listener must handle null rather
        // than an empty list.
        if(programs.size() == 0) {
            return null;
        }

        return programs;
    }

    @Override
    protected void onPostExecute(List<Program> programs) {
        super.onPostExecute(programs);
        listener.onProgramsLoaded(programs);
    }
}
