/*
 * Binds a NestedScrollCoordinatorLayout screen: an app bar, two included sub-layouts, a list, a
 * CustomHorizontalScrollView, several header LinearLayouts and ImageViews, and a
 * SwipeRefreshLayout. bind looks up seventeen required views in a fixed order, handing the two
 * included roots to LoadingStateBinding.bind and CollapsingToolbarBinding.bind. It throws on the
 * first lookup that returns null. The constructor copies fifteen of them into public fields, and
 * getRoot returns the outer layout.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.talsavio.orchestrator.presentation.ui.views.CustomHorizontalScrollView;
import com.talsavio.orchestrator.presentation.ui.views.NestedScrollCoordinatorLayout;
import com.talsavio.orchestrator.R;

public final class ScrollableCoordinatorBinding implements ViewBinding {
   public final AppBarLayout appBar;
   /**
    * Binding made by LoadingStateBinding.bind from the R.id.includedSchedulesEmptyState view.
    */
   public final LoadingStateBinding headerInclude;
   /**
    * Binding made by CollapsingToolbarBinding.bind from the R.id.includedSchedulesSearch view.
    */
   public final CollapsingToolbarBinding emptyInclude;
   public final RecyclerView recyclerView;
   /**
    * Holds the R.id.scheduleEnvironmentHeader view.
    */
   public final LinearLayout contentLayout;
   /**
    * Holds R.id.scheduleJobPrioritySortImageView; iconView2 holds R.id.scheduleNameSortImageView.
    */
   public final ImageView iconView1;
   public final ImageView iconView2;
   /**
    * Holds R.id.scheduleProcessSortImageView.
    */
   public final ImageView iconView3;
   /**
    * Holds the R.id.scheduleTypeHeader view.
    */
   public final LinearLayout layout1;
   /**
    * Holds R.id.scheduleTypeSortImageView.
    */
   public final ImageView iconView4;
   private final NestedScrollCoordinatorLayout root;
   public final SwipeRefreshLayout refreshLayout;
   public final CustomHorizontalScrollView scrollView;
   /**
    * layout2, layout3 and layout4 hold R.id.schedulesJobPriorityHeader, R.id.schedulesNameHeader
    * and R.id.schedulesProcessHeader, in that order.
    */
   public final LinearLayout layout2;
   public final LinearLayout layout3;
   public final LinearLayout layout4;

   /**
    * Parameter names do not describe the views they receive; only position counts, so this list
    * must match the argument order in bind. statusLayout1 and separatorLayout1
    * (R.id.scheduleNextRunHeader and R.id.scheduleTriggerHeader) are accepted but not stored, so
    * no field exposes them.
    */
   private ScrollableCoordinatorBinding(NestedScrollCoordinatorLayout root, AppBarLayout commentsRoot, LoadingStateBinding submitButton, CollapsingToolbarBinding separatorLayout, RecyclerView greetingLayout, LinearLayout statusLayout, ImageView commentsButton, ImageView separatorIcon1, LinearLayout statusLayout1, ImageView separatorIcon2, LinearLayout separatorLayout1, LinearLayout statusLayout2, ImageView emptyStateText, CustomHorizontalScrollView symbolEditText, LinearLayout progressTextLayout, LinearLayout descriptionLayout, LinearLayout descriptionLayout1, SwipeRefreshLayout greetingNameTextView) {
      this.root = root;
      this.appBar = commentsRoot;
      this.headerInclude = submitButton;
      this.emptyInclude = separatorLayout;
      this.recyclerView = greetingLayout;
      this.contentLayout = statusLayout;
      this.iconView1 = commentsButton;
      this.iconView2 = separatorIcon1;
      this.iconView3 = separatorIcon2;
      this.layout1 = statusLayout2;
      this.iconView4 = emptyStateText;
      this.scrollView = symbolEditText;
      this.layout2 = progressTextLayout;
      this.layout3 = descriptionLayout;
      this.layout4 = descriptionLayout1;
      this.refreshLayout = greetingNameTextView;
   }

   public static ScrollableCoordinatorBinding bind(View view) {
      int id = R.id.appBarLayout;
      // Same app bar id as in FragmentAssetsBinding.
      AppBarLayout appBarLayout = view.findViewById(R.id.appBarLayout);
      if (appBarLayout != null) {
         id = R.id.includedSchedulesEmptyState;
         View view2 = view.findViewById(R.id.includedSchedulesEmptyState);
         if (view2 != null) {
            // The included layout is bound as soon as its root is found. If that bind throws, the
            // exception escapes here before any later lookup runs, and the message below is never
            // built.
            LoadingStateBinding loadingStateBinding = LoadingStateBinding.bind(view2);
            id = R.id.includedSchedulesSearch;
            // Looked up in the same outer view, not inside the first included layout. Both
            // included roots must be direct descendants of this hierarchy.
            View view3 = view.findViewById(R.id.includedSchedulesSearch);
            if (view3 != null) {
               CollapsingToolbarBinding collapsingToolbarBinding = CollapsingToolbarBinding.bind(view3);
               id = R.id.recyclerView;
               // The list id is the same as in FragmentAssetsBinding and
               // RecyclerToolbarBinding, so all three layouts declare one shared id for their
               // list.
               RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
               if (recyclerView != null) {
                  id = R.id.scheduleEnvironmentHeader;
                  // From here on, each LinearLayout and ImageView is only checked for null. Which
                  // field receives it is decided solely by its position in the constructor call.
                  LinearLayout linearLayout = view.findViewById(R.id.scheduleEnvironmentHeader);
                  if (linearLayout != null) {
                     id = R.id.scheduleJobPrioritySortImageView;
                     ImageView imageView = view.findViewById(R.id.scheduleJobPrioritySortImageView);
                     if (imageView != null) {
                        id = R.id.scheduleNameSortImageView;
                        ImageView imageView2 = view.findViewById(R.id.scheduleNameSortImageView);
                        if (imageView2 != null) {
                           id = R.id.scheduleNextRunHeader;
                           LinearLayout linearLayout2 = view.findViewById(R.id.scheduleNextRunHeader);
                           if (linearLayout2 != null) {
                              id = R.id.scheduleProcessSortImageView;
                              ImageView imageView3 = view.findViewById(R.id.scheduleProcessSortImageView);
                              if (imageView3 != null) {
                                 id = R.id.scheduleTriggerHeader;
                                 LinearLayout linearLayout3 = view.findViewById(R.id.scheduleTriggerHeader);
                                 if (linearLayout3 != null) {
                                    id = R.id.scheduleTypeHeader;
                                    LinearLayout linearLayout4 = view.findViewById(R.id.scheduleTypeHeader);
                                    if (linearLayout4 != null) {
                                       id = R.id.scheduleTypeSortImageView;
                                       ImageView imageView4 = view.findViewById(R.id.scheduleTypeSortImageView);
                                       if (imageView4 != null) {
                                          id = R.id.schedulesHeaderScrollView;
                                          // A CustomHorizontalScrollView is required here. A plain
                                          // HorizontalScrollView in the layout under this id would
                                          // fail the assignment with a ClassCastException rather
                                          // than the missing-view exception.
                                          CustomHorizontalScrollView customHorizontalScrollView = view.findViewById(R.id.schedulesHeaderScrollView);
                                          if (customHorizontalScrollView != null) {
                                             id = R.id.schedulesJobPriorityHeader;
                                             LinearLayout linearLayout5 = view.findViewById(R.id.schedulesJobPriorityHeader);
                                             if (linearLayout5 != null) {
                                                id = R.id.schedulesNameHeader;
                                                LinearLayout linearLayout6 = view.findViewById(R.id.schedulesNameHeader);
                                                if (linearLayout6 != null) {
                                                   id = R.id.schedulesProcessHeader;
                                                   LinearLayout linearLayout7 = view.findViewById(R.id.schedulesProcessHeader);
                                                   if (linearLayout7 != null) {
                                                      id = R.id.swipeRefreshLayout;
                                                      // The refresh container id is also shared with
                                                      // FragmentAssetsBinding.
                                                      SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
                                                      if (swipeRefreshLayout != null) {
                                                         // The arguments follow lookup order. linearLayout2
                                                         // and linearLayout3 fill the two constructor slots
                                                         // that are dropped. The root cast throws
                                                         // ClassCastException if view is not a
                                                         // NestedScrollCoordinatorLayout.
                                                         return new ScrollableCoordinatorBinding((NestedScrollCoordinatorLayout)view, appBarLayout, loadingStateBinding, collapsingToolbarBinding, recyclerView, linearLayout, imageView, imageView2, linearLayout2, imageView3, linearLayout3, linearLayout4, imageView4, customHorizontalScrollView, linearLayout5, linearLayout6, linearLayout7, swipeRefreshLayout);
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
                  }
               }
            }
         }
      }

      // Reached from whichever null check failed first, with id naming that view. For example, if
      // every view but the refresh container is present, all sixteen earlier checks pass and the
      // message names R.id.swipeRefreshLayout. getResourceName would itself throw if id were not a
      // known resource.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   @Override
   public NestedScrollCoordinatorLayout getRoot() {
      return this.root;
   }
}
