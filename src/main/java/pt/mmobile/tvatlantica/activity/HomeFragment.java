/*
 * Shows one program's videos in a scrolling list, with search and a contact menu entry.
 * onCreateView reads the program id from the arguments and picks the with- or without-connection
 * layout; when online it starts a VideosLoader. The loader's result comes back through
 * onVideosLoaded, which builds the adapter and makes taps open the player activity. Submitted
 * search text goes through filterVideos to the adapter's filter, and collapsing the search box
 * clears it. The retry button repeats the load only when a connection is present.
 */
package pt.mmobile.tvatlantica.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import java.util.ArrayList;
import java.util.List;

import pt.mmobile.tvatlantica.ApplicationTvAtlantica;
import pt.mmobile.tvatlantica.NetworkChecker;
import pt.mmobile.tvatlantica.R;
import pt.mmobile.tvatlantica.video.VideoAdapter;
import pt.mmobile.tvatlantica.video.VideosLoader;

public class HomeFragment extends Fragment implements VideosLoader.VideosListener, SearchView.OnQueryTextListener, MenuItemCompat.OnActionExpandListener {

    /**
     * Program id received in the "opc" argument. It is sent to the loader and forwarded to the
     * contact screen; a value of "0" makes the loader ask for all videos.
     */
    String programId;
    /**
     * searchQuery holds the last submitted query, or null once search is cleared or the query was
     * empty.
     */
    String apiUrl, searchQuery;
    NetworkChecker connection;
    LinearLayout withInternetLayout;
    LinearLayout withoutInternetLayout;
    Button connectButton;

    private List<Video> videos = new ArrayList<Video>();
    private RecyclerView recyclerView;
    private VideoAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);

        apiUrl = ApplicationTvAtlantica.allVideosUrl;

        // recebe parametro da activity
        Bundle extra = getArguments();
        // getArguments must be non-null and carry an "opc" entry, so the fragment has to be
        // created with its arguments set or this line throws.
        programId = extra.getString("opc");

        withInternetLayout = view.findViewById(R.id.cominternet);
        withoutInternetLayout = view.findViewById(R.id.seminternet);
        connectButton = view.findViewById(R.id.btnConectar);
        // The button is the retry control on the no-connection layout.
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadVideos(view);
            }
        });

        connection = new NetworkChecker(getActivity());
        // Connectivity is checked once here; when offline nothing is loaded until the retry button
        // is pressed while a connection exists.
        if (!connection.isConnected()) {
            // mostra layout de falta de conexão
            withoutInternetLayout.setVisibility(View.VISIBLE);
            withInternetLayout.setVisibility(View.GONE);
        }else{
            // mostra conteúdo de programas, com conecção
            withoutInternetLayout.setVisibility(View.GONE);
            withInternetLayout.setVisibility(View.VISIBLE);

            // carregar videos baseado no programId
            new VideosLoader(this, apiUrl, programId).execute();
        }

        // initialize RecyclerView
        recyclerView = view.findViewById(R.id.recyclerView);

        // fixed size
        recyclerView.setHasFixedSize(true);

        // The list is set up after the loader was started. That order works because onPostExecute
        // reaches onVideosLoaded on the main thread only after onCreateView has returned and
        // recyclerView is assigned.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        return view;
    }

    /**
     * When still offline this does nothing, so the no-connection layout stays. When online it
     * swaps the layouts and starts a fresh load, whose result replaces the adapter in
     * onVideosLoaded.
     */
    private void reloadVideos(View view) {
        if(connection.isConnected()){
            withoutInternetLayout.setVisibility(view.GONE);
            withInternetLayout.setVisibility(view.VISIBLE);

            // carregar videos baseado no programId
            new VideosLoader(this, apiUrl, programId).execute();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_home, menu);

        // The search action view is wired so this fragment receives submitted queries and expand
        // and collapse events. The menu is only built because onCreate calls
        // setHasOptionsMenu(true).
        final MenuItem searchItem = menu.findItem(R.id.action_search);

        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint(getString(R.string.hint_busca));

        MenuItemCompat.setOnActionExpandListener(searchItem, this);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu is never called and neither the search nor the contact
        // item appears.
        setHasOptionsMenu(true);

        // Keeps the same fragment instance across configuration changes, so fields such as
        // programId and adapter survive a rotation. The view is still recreated through
        // onCreateView, which starts a new load.
        setRetainInstance(true);
    }

    /**
     * The adapter is rebuilt from the loaded list, and that list becomes the unfiltered base for
     * search. A null list, when nothing was loaded, leaves the page empty.
     */
    @Override
    public void onVideosLoaded(List<Video> videos) {
        // initialize and set adapter
        adapter = new VideoAdapter(videos == null ? new ArrayList<Video>() : videos, getActivity());
        // Each load replaces the adapter, so later searches start from the newly loaded list and a
        // previously submitted query is not reapplied.
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // go to video activity
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's current, possibly filtered, list, so the tapped
                // row maps to the video it shows.
                Video video = adapter.getVideo(position);
                String value = video.getVimeo();
                Bundle bundle = new Bundle();
                // The player screen receives only the Vimeo id, under the key "video".
                bundle.putString("video", value);
                Intent intent = new Intent(getActivity(), VerVideo.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            @Override
            public void onItemLongClick(View view, int position) { }
        }));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // ao clicar, abre ContatoActivity
        if (id == R.id.actionContato) {

            Bundle extra = new Bundle();
            // The contact screen receives the program id under the key "myValue".
            extra.putString("myValue", programId);
            Intent intent = new Intent(getActivity(), ContatoActivity.class);
            intent.putExtras(extra);
            startActivity(intent);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        filterVideos(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves typing to the SearchView's default handling; filtering happens
        // only on submit.
        return false;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true lets the search box expand.
        return true;
    }

    public void filterVideos(String query) {
        // An empty query becomes null, which the adapter's filter treats as "show everything".
        searchQuery = TextUtils.isEmpty(query) ? null : query;
        // Before any list has loaded there is no adapter and nothing to filter.
        if (adapter != null) {
            adapter.getFilter().filter(searchQuery);
        }
    }

    /**
     * Restores the full list by filtering with null.
     */
    public void clearSearch() {
        filterVideos(null);
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Clear search when collapse action button is clicked
        clearSearch();
        // Returning true lets the collapse proceed.
        return true;
    }

    /**
     * Callbacks fired by RecyclerTouchListener with the touched row view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
    /**
     * Turns raw touches on a RecyclerView into item tap and long-press callbacks through a
     * GestureDetector, without consuming the events.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private OnItemClickListener listener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final OnItemClickListener listener) {
            this.listener = listener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true marks the finger lift as a tap, which is what
                    // onInterceptTouchEvent tests before firing onItemClick.
                    return true;
                }
                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses arrive through this callback rather than through
                    // onInterceptTouchEvent. The row under the press point is looked up, and
                    // presses on empty space are ignored.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && listener != null) {
                        listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Every event is fed to the detector, but only the tap-up returns true, so onItemClick
            // fires once per tap on a row.
            if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
                listener.onItemClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never intercepts, so scrolling and the row views still receive the
            // events.
            return false;
        }
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

    }
}
