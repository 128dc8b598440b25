/*
 * Binds Video objects to rows showing a thumbnail, title and description, and filters them by
 * search text. It keeps two lists: videos, the rows currently shown, and allVideos, a copy of the
 * loaded list that every search starts from, so successive searches don't narrow one another.
 * getFilter's VideoFilter computes the matching list in the background. publishResults then swaps
 * that list into videos and refreshes the view.
 */
package pt.mmobile.tvatlantica.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pt.mmobile.tvatlantica.R;
import pt.mmobile.tvatlantica.activity.Video;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> implements Filterable {

    Context context;
    /**
     * Rows currently displayed. getItemCount, getVideo and onBindViewHolder all index this list,
     * so positions refer to the filtered view.
     */
    private List<Video> videos = Collections.emptyList();
    /**
     * Unfiltered base list that every search reads.
     */
    private List<Video> allVideos = Collections.emptyList();
    private VideoFilter filter;

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView title;
        public TextView description;

        public VideoViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.VideoCapa);
            this.title = view.findViewById(R.id.VideoTitulo);
            this.description = view.findViewById(R.id.VideoDescricao);
        }
    }

    public VideoAdapter(List<Video> videos, Context context) {
        this.videos = videos;
        // The copy keeps the search base apart from the list passed in, which videos still refers
        // to until the first filter result replaces it.
        this.allVideos = new ArrayList<>(videos);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public Video getVideo(int position) {
        return videos.get(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        Video video = videos.get(position);
        // The thumbnail address is a fixed base path followed by the video's imagem value. Glide
        // crops the image to fill the view and shows the loading drawable until it arrives.
        String capaImage = "https://videos.example/img/" + video.getImagem();
        Glide.with(this.context)
                .load(capaImage)
                .centerCrop()
                .placeholder(R.drawable.imgcarregando)
                .into(holder.thumbnail);
        holder.title.setText(video.getTitulo());
        holder.description.setText(video.getDescricao());
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_row_videos, viewGroup, false);
        return new VideoViewHolder(itemView);
    }

    @Override
    public Filter getFilter() {
        // One filter instance is created on first use and reused afterwards.
        if(filter == null){
            filter = new VideoFilter();
        }
        return filter;
    }

    /** For search filter */
    public class VideoFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty constraint returns the whole base list, which is how HomeFragment
            // clears a search.
            if (constraint == null || constraint.length() == 0) {
                results.count = allVideos.size();
                results.values = allVideos;
            } else {
                List<Video> filteredList = new ArrayList<>();
                for(Video video : allVideos) {
                    // Both sides are lowercased for a case-insensitive substring match on title or
                    // description. For example, the query "Mar" matches a title "O mar hoje".
                    String videoTitulo = video.getTitulo().toLowerCase();
                    String videoDescricao = video.getDescricao().toLowerCase();
                    String query = constraint.toString().toLowerCase();
                    if(videoTitulo.contains(query) || videoDescricao.contains(query) ){
                        filteredList.add(video);
                    }
                }
                results.count = filteredList.size();
                results.values = filteredList;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread after performFiltering and replaces the shown list; an empty
            // match list shows no rows.
            videos = (List<Video>) results.values;
            notifyDataSetChanged();
        }
    }
}
