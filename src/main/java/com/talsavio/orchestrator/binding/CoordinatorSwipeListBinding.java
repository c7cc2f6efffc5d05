package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.talsavio.orchestrator.presentation.ui.views.NestedScrollCoordinatorLayout;

/**
 * Binding for a list screen rooted in a NestedScrollCoordinatorLayout. The two included
 * sub-layouts are wrapped in their own bindings.
 */
public final class CoordinatorSwipeListBinding implements ViewBinding {
   public final AppBarLayout appBar;
   public final LoadingStateBinding headerInclude;
   public final CollapsingToolbarBinding emptyInclude;
   public final RecyclerView recyclerView;
   private final NestedScrollCoordinatorLayout root;
   public final SwipeRefreshLayout refreshLayout;
   public final LinearLayout topLayout;
   public final ImageView topIcon;
   public final LinearLayout bottomLayout;
   public final ImageView bottomIcon;

   /**
    * Arguments follow bind's lookup order after the root. loadingStateBinding becomes
    * headerInclude and collapsingToolbarBinding becomes emptyInclude.
    */
   private CoordinatorSwipeListBinding(NestedScrollCoordinatorLayout root, AppBarLayout appBarLayout, LinearLayout topLayout, ImageView topIcon, LinearLayout bottomLayout, ImageView bottomIcon, LinearLayout linearLayout, LoadingStateBinding loadingStateBinding, CollapsingToolbarBinding collapsingToolbarBinding, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout) {
      this.root = root;
      this.appBar = appBarLayout;
      this.topLayout = topLayout;
      this.topIcon = topIcon;
      this.bottomLayout = bottomLayout;
      this.bottomIcon = bottomIcon;
      this.headerInclude = loadingStateBinding;
      this.emptyInclude = collapsingToolbarBinding;
      this.recyclerView = recyclerView;
      this.refreshLayout = swipeRefreshLayout;
   }

   /**
    * Lookups run in ascending id order and stop at the first null, whose resource name goes into
    * the NullPointerException. Two of the ids are include roots: they are found by id and handed
    * to the included bindings' own bind.
    */
   public static CoordinatorSwipeListBinding bind(View view) {
      int id = 2131361903;
      AppBarLayout appBarLayout = view.findViewById(2131361903);
      if (appBarLayout != null) {
         id = 2131361915;
         LinearLayout linearLayout = view.findViewById(2131361915);
         if (linearLayout != null) {
            id = 2131361916;
            ImageView imageView = view.findViewById(2131361916);
            if (imageView != null) {
               id = 2131361917;
               LinearLayout linearLayout2 = view.findViewById(2131361917);
               if (linearLayout2 != null) {
                  id = 2131361918;
                  ImageView imageView2 = view.findViewById(2131361918);
                  if (imageView2 != null) {
                     id = 2131362199;
                     LinearLayout linearLayout3 = view.findViewById(2131362199);
                     if (linearLayout3 != null) {
                        id = 2131362248;
                        View view2 = view.findViewById(2131362248);
                        if (view2 != null) {
                           // This runs before the remaining ids are checked, so an exception from
                           // the included binding ends this bind first.
                           LoadingStateBinding loadingStateBinding = LoadingStateBinding.bind(view2);
                           id = 2131362249;
                           View view3 = view.findViewById(2131362249);
                           if (view3 != null) {
                              // The second include is bound only after the first one succeeded.
                              CollapsingToolbarBinding collapsingToolbarBinding = CollapsingToolbarBinding.bind(view3);
                              id = 2131362521;
                              RecyclerView recyclerView = view.findViewById(2131362521);
                              if (recyclerView != null) {
                                 id = 2131362685;
                                 SwipeRefreshLayout swipeRefreshLayout = view.findViewById(2131362685);
                                 if (swipeRefreshLayout != null) {
                                    // The root cast throws ClassCastException if the layout root
                                    // is not a NestedScrollCoordinatorLayout.
                                    return new CoordinatorSwipeListBinding((NestedScrollCoordinatorLayout)view, appBarLayout, linearLayout, imageView, linearLayout2, imageView2, linearLayout3, loadingStateBinding, collapsingToolbarBinding, recyclerView, swipeRefreshLayout);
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

      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   @Override
   public NestedScrollCoordinatorLayout getRoot() {
      return this.root;
   }
}
