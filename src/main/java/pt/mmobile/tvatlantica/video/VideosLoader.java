/*
 * Fetches one program's videos, or all videos, in the background. doInBackground posts the request
 * through WebClient and parses the JSON array reply into Video objects. onPostExecute then
 * delivers the list, or null when none were parsed, to the VideosListener on the main thread. The
 * URL and program id come from the constructor; execute arguments are ignored.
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
import pt.mmobile.tvatlantica.activity.Video;

public class VideosLoader extends AsyncTask<String, Void, List<Video>> {

    private List<Video> videos;
    private String url, programId;
    private VideosListener listener;

    public interface VideosListener {
        void onVideosLoaded(List<Video> videos);
    }

    public VideosLoader(VideosListener listener, String urlAddress, String programaId) {
        this.listener = listener;
        url = urlAddress;
        programId = programaId;
    }

    @Override
    protected List<Video> doInBackground(String... strings) {
        String urlAddress = url;
        videos = new ArrayList<>();

        try {
            JSONObject jsonParam = new JSONObject();

            // A program id of "0" sends an empty object "{}". Any other id sends {"idprograma":
            // id}, which restricts the reply to that program.
            if (!"0".equals(programId))
                jsonParam.put("idprograma", programId.toString());

            HashMap<String, String> params = new LinkedHashMap<String, String>();
            // The JSON travels as the single form field "jsonObject".
            params.put("jsonObject", jsonParam.toString());

            String resultJson;
            resultJson = new WebClient().request(urlAddress, params);

            JSONArray jsArray = new JSONArray(resultJson.toString());

            for (int i = 0; i < jsArray.length(); i++) {
                // Each element needs the keys titulo, vimeo, video480, imagem, descricao and
                // visitas. A missing one throws JSONException, which ends the loop and keeps only
                // the earlier videos.
                JSONObject json_data = jsArray.getJSONObject(i);

                Video video = new Video();
                video.setTitulo(json_data.getString("titulo"));
                video.setVimeo(json_data.getString("vimeo"));
                video.setVideo480(json_data.getString("video480"));
                video.setImagem(json_data.getString("imagem"));
                video.setDescricao(json_data.getString("descricao"));
                video.setVisitas(json_data.getString("visitas"));

                videos.add(video);
            }
        } catch (JSONException e) {
            Log.i("ERRO: ","ERRO 1");
        }catch(IllegalStateException e){
            Log.i("ERRO: ","ERRO 2");
        }
        // No videos, whether from an empty reply or a parse failure, yields null; HomeFragment's
        // onVideosLoaded turns that into an empty adapter.
        if(videos.size() == 0) {
            return null;
        }

        return videos;
    }

    @Override
    protected void onPostExecute(List<Video> videos) {
        super.onPostExecute(videos);
        // This runs on the main thread, so the listener can update views directly.
        listener.onVideosLoaded(videos);
    }
}
