/*
 * Binds the assets screen, whose root is a NestedScrollCoordinatorLayout. The screen holds an app
 * bar, two sortable column headers with their sort icons, a list with swipe-to-refresh, and two
 * included layouts. Only bind is provided: it runs ten required lookups as a nested chain,
 * recording each id before its lookup. It wraps the two included views in their own binding
 * classes as soon as each is found, and builds the binding only after every view is present. If
 * any lookup returns null, control falls through to a single throw that names the last id
 * recorded.
 */
package com.talsavio.orchestrator.databinding;

import com.talsavio.orchestrator.binding.IncludeSearchBinding;
import com.talsavio.orchestrator.binding.LoadingStateBinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.talsavio.orchestrator.presentation.ui.views.NestedScrollCoordinatorLayout;
import com.talsavio.orchestrator.R;

public final class FragmentAssetsBinding implements ViewBinding {
   public final AppBarLayout appBar;
   /**
    * These two fields are bindings of included layouts, built by passing the view found under each
    * include id to that binding's own bind.
    */
   public final LoadingStateBinding includedAssetsEmptyState;
   public final IncludeSearchBinding includedAssetsSearch;
   public final RecyclerView recyclerView;
   private final NestedScrollCoordinatorLayout root;
   public final SwipeRefreshLayout swipeRefreshLayout;
   /**
    * assetsNameHeader and assetsTypeHeader hold the column header rows; assetsNameSortImageView
    * and assetsTypeSortImageView hold the icons inside them.
    */
   public final LinearLayout assetsNameHeader;
   public final ImageView assetsNameSortImageView;
   public final LinearLayout assetsTypeHeader;
   public final ImageView assetsTypeSortImageView;

   private FragmentAssetsBinding(NestedScrollCoordinatorLayout root, AppBarLayout appBarLayout, LinearLayout topLayout, ImageView topIcon, LinearLayout bottomLayout, ImageView bottomIcon, LinearLayout linearLayout, LoadingStateBinding loadingStateBinding, IncludeSearchBinding collapsingToolbarBinding, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout) {
      this.root = root;
      this.appBar = appBarLayout;
      this.assetsNameHeader = topLayout;
      this.assetsNameSortImageView = topIcon;
      this.assetsTypeHeader = bottomLayout;
      this.assetsTypeSortImageView = bottomIcon;
      this.includedAssetsEmptyState = loadingStateBinding;
      this.includedAssetsSearch = collapsingToolbarBinding;
      this.recyclerView = recyclerView;
      this.swipeRefreshLayout = swipeRefreshLayout;
   }

   public static FragmentAssetsBinding bind(View view) {
      // The lookups run in a fixed order: appBarLayout, the two headers with their icons,
      // headerLayout, the two includes, recyclerView, and swipeRefreshLayout.
      int id = R.id.appBarLayout;
      AppBarLayout appBarLayout = view.findViewById(R.id.appBarLayout);
      if (appBarLayout != null) {
         id = R.id.assetsNameHeader;
         LinearLayout linearLayout = view.findViewById(R.id.assetsNameHeader);
         if (linearLayout != null) {
            id = R.id.assetsNameSortImageView;
            ImageView imageView = view.findViewById(R.id.assetsNameSortImageView);
            if (imageView != null) {
               id = R.id.assetsTypeHeader;
               LinearLayout linearLayout2 = view.findViewById(R.id.assetsTypeHeader);
               if (linearLayout2 != null) {
                  id = R.id.assetsTypeSortImageView;
                  ImageView imageView2 = view.findViewById(R.id.assetsTypeSortImageView);
                  if (imageView2 != null) {
                     id = R.id.headerLayout;
                     // headerLayout must be present for bind to succeed; it is checked like every
                     // other required view.
                     LinearLayout linearLayout3 = view.findViewById(R.id.headerLayout);
                     if (linearLayout3 != null) {
                        id = R.id.includedAssetsEmptyState;
                        View view2 = view.findViewById(R.id.includedAssetsEmptyState);
                        if (view2 != null) {
                           // The nested bind runs right after its include is found and before
                           // includedAssetsSearch is looked up. If it throws, the later lookups
                           // never run.
                           LoadingStateBinding loadingStateBinding = LoadingStateBinding.bind(view2);
                           id = R.id.includedAssetsSearch;
                           View view3 = view.findViewById(R.id.includedAssetsSearch);
                           if (view3 != null) {
                              // The search include is wrapped in the same way, before recyclerView
                              // is looked up.
                              IncludeSearchBinding collapsingToolbarBinding = IncludeSearchBinding.bind(view3);
                              id = R.id.recyclerView;
                              RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
                              if (recyclerView != null) {
                                 id = R.id.swipeRefreshLayout;
                                 SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
                                 if (swipeRefreshLayout != null) {
                                    // The root must be a NestedScrollCoordinatorLayout or the cast
                                    // throws ClassCastException.
                                    return new FragmentAssetsBinding((NestedScrollCoordinatorLayout)view, appBarLayout, linearLayout, imageView, linearLayout2, imageView2, linearLayout3, loadingStateBinding, collapsingToolbarBinding, recyclerView, swipeRefreshLayout);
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

      // For example, if every view is present except recyclerView, both nested bindings are
      // already built and id equals R.id.recyclerView, so the message names that view.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   @Override
   public NestedScrollCoordinatorLayout getRoot() {
      return this.root;
   }
}
