/*
 * Binds an inflated folder-navigation layout, checking a chain of child lookups in a fixed order
 * and wrapping two included sections in their own binding types along the way. The nested
 * if-blocks do the same job as a labelled block: each failed lookup falls through to one throw at
 * the end, and i names the view that was missing. Success calls the private constructor, which
 * maps parameters by position onto fields whose names differ from the parameter names. getRoot
 * returns the root unchanged.
 */
package com.talsavio.orchestrator.databinding;

import com.talsavio.orchestrator.binding.ImageRecyclerBinding;
import com.talsavio.orchestrator.binding.LoadingStateBinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * The largest binding here: two list and refresh pairs, two included sections, a search field, a
 * button and a text switcher under a LinearLayout root. There is no inflate, so callers pass an
 * inflated view.
 */
public final class FragmentFolderNavigationBinding implements ViewBinding {
    private final LinearLayout rootView;

    @NonNull
    public final TextView clearButtonTextView;

    @NonNull
    public final ImageView closeImageView;

    @NonNull
    public final RecyclerView folderListRecyclerView;

    @NonNull
    public final SwipeRefreshLayout folderNavigationSwipeRefreshLayout;

    @NonNull
    public final RecyclerView folderSearchRecyclerView;

    @NonNull
    public final SwipeRefreshLayout folderSearchSwipeRefreshLayout;

    /**
     * Holds the binding built from the included breadcrumbs root, not the view itself; reach its
     * children through this object.
     */
    @NonNull
    public final ImageRecyclerBinding includeFolderBreadcrumbs;

    @NonNull
    public final LoadingStateBinding includeFolderEmptyState;

    @NonNull
    public final EditText searchEditText;

    @NonNull
    public final Button switchFolderButton;

    @NonNull
    public final TextSwitcher messageSwitcher;

    /**
     * Locals carry generic names such as recyclerView2 or bind2, so the ID in each lookup is the
     * guide to which view a local holds.
     */
    @NonNull
    public static FragmentFolderNavigationBinding bind(@NonNull View view) {
        // Twelve lookups run in this fixed order. i is updated before each one, so the message
        // names the first missing ID, and no later view is checked.
        int i = R.id.clearButtonTextView;
        // The explicit casts repeat what findViewById's generic type would infer; a view of the
        // wrong class throws ClassCastException before the null check.
        TextView textView = (TextView) view.findViewById(R.id.clearButtonTextView);
        if (textView != null) {

            i = R.id.closeImageView;
            ImageView imageView = (ImageView) view.findViewById(R.id.closeImageView);
            if (imageView != null) {

                i = R.id.folderListRecyclerView;
                RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.folderListRecyclerView);
                if (recyclerView != null) {

                    i = R.id.folderNavigationSwipeRefreshLayout;
                    // The two SwipeRefreshLayout lookups use separate IDs, so each list needs its
                    // own refresh container in the layout.
                    SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.folderNavigationSwipeRefreshLayout);
                    if (swipeRefreshLayout != null) {

                        i = R.id.folderSearchRecyclerView;
                        RecyclerView recyclerView2 = (RecyclerView) view.findViewById(R.id.folderSearchRecyclerView);
                        if (recyclerView2 != null) {

                            i = R.id.folderSearchSwipeRefreshLayout;
                            SwipeRefreshLayout swipeRefreshLayout2 = (SwipeRefreshLayout) view.findViewById(R.id.folderSearchSwipeRefreshLayout);
                            if (swipeRefreshLayout2 != null) {
                                i = R.id.includeFolderBreadcrumbs;
                                // Like the other included section, this is fetched as a plain View
                                // and typed only through its binding.
                                View findViewById = view.findViewById(R.id.includeFolderBreadcrumbs);
                                if (findViewById != null) {

                                    // The nested binding is built from the included root in the
                                    // middle of the chain, before the remaining lookups. Its own
                                    // failures surface first.
                                    ImageRecyclerBinding bind = ImageRecyclerBinding.bind(findViewById);
                                    // i moves on only after the breadcrumbs binding was built, so
                                    // an error from inside that binding is not reported under this
                                    // ID.
                                    i = R.id.includeFolderEmptyState;
                                    View findViewById2 = view.findViewById(R.id.includeFolderEmptyState);
                                    if (findViewById2 != null) {

                                        // LoadingStateBinding.bind checks its own four children
                                        // and casts the included root to ConstraintLayout. A
                                        // failure there names the inner ID, not this include's.
                                        LoadingStateBinding bind2 = LoadingStateBinding.bind(findViewById2);
                                        i = R.id.searchEditText;
                                        // Cast to EditText, so any EditText subclass in the layout
                                        // is accepted here.
                                        EditText editText = (EditText) view.findViewById(R.id.searchEditText);
                                        if (editText != null) {

                                            i = R.id.searchIconImageView;
                                            // Required like the others: a layout without this ID
                                            // fails the bind even though every earlier view was
                                            // found.
                                            ImageView imageView2 = (ImageView) view.findViewById(R.id.searchIconImageView);
                                            if (imageView2 != null) {

                                                i = R.id.switchFolderButton;
                                                Button button = (Button) view.findViewById(R.id.switchFolderButton);
                                                if (button != null) {

                                                    i = R.id.switchTitleTextView;
                                                    // The TextSwitcher is found under the
                                                    // switchTitleTextView ID but ends up in the
                                                    // messageSwitcher field.
                                                    TextSwitcher textSwitcher = (TextSwitcher) view.findViewById(R.id.switchTitleTextView);
                                                    if (textSwitcher != null) {
                                                        // Reached only when all twelve lookups succeeded.
                                                        // The root cast throws ClassCastException if the
                                                        // view is not a LinearLayout.
                                                        return new FragmentFolderNavigationBinding((LinearLayout) view, textView, imageView, recyclerView, swipeRefreshLayout, recyclerView2, swipeRefreshLayout2, bind, bind2, editText, imageView2, button, textSwitcher);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reports only the first missing view in the order above.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Parameters are matched to fields by position: titleView goes to clearButtonTextView,
     * toolbarSection to includeFolderBreadcrumbs, actionButton to switchFolderButton, and so on.
     * Reordering bind's arguments would put views into the wrong fields without a compile error
     * where types match, such as the two RecyclerView arguments.
     */
    private FragmentFolderNavigationBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView, @NonNull ImageView iconView, @NonNull RecyclerView listView, @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView secondaryListView, @NonNull SwipeRefreshLayout secondaryRefreshLayout, @NonNull ImageRecyclerBinding toolbarSection, @NonNull LoadingStateBinding emptyState, @NonNull EditText searchField, @NonNull ImageView searchIcon, @NonNull Button actionButton, @NonNull TextSwitcher messageSwitcher) {
        this.rootView = rootView;
        this.clearButtonTextView = titleView;
        this.closeImageView = iconView;
        this.folderListRecyclerView = listView;
        this.folderNavigationSwipeRefreshLayout = refreshLayout;
        this.folderSearchRecyclerView = secondaryListView;
        this.folderSearchSwipeRefreshLayout = secondaryRefreshLayout;
        this.includeFolderBreadcrumbs = toolbarSection;
        this.includeFolderEmptyState = emptyState;
        this.searchEditText = searchField;
        this.switchFolderButton = actionButton;
        this.messageSwitcher = messageSwitcher;
    }

    /**
     * Returns the root passed to bind, so it is the same object the caller inflated.
     */
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
