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

/**
 * Binding for a scrollable screen rooted in a NestedScrollCoordinatorLayout. It holds an app bar,
 * two included sub-layouts, a list, a horizontal scroller with icon and layout children, and a
 * swipe-refresh container.
 */
public final class ScrollableCoordinatorBinding implements ViewBinding {
   public final AppBarLayout appBar;
   public final LoadingStateBinding headerInclude;
   public final CollapsingToolbarBinding emptyInclude;
   public final RecyclerView recyclerView;
   public final LinearLayout contentLayout;
   public final ImageView iconView1;
   public final ImageView iconView2;
   public final ImageView iconView3;
   public final LinearLayout layout1;
   public final ImageView iconView4;
   private final NestedScrollCoordinatorLayout root;
   public final SwipeRefreshLayout refreshLayout;
   public final CustomHorizontalScrollView scrollView;
   public final LinearLayout layout2;
   public final LinearLayout layout3;
   public final LinearLayout layout4;

   /**
    * Eighteen positional arguments: the root first, then one per lookup in bind's order. The
    * parameter names do not describe the fields; the assignments below decide the mapping. A new
    * view needs both a matching argument position and an assignment, or it is silently dropped.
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

   /**
    * Seventeen lookups in ascending id order. id is rewritten before every lookup, so the
    * exception names the first absent view and nothing after it is looked up. Any single null
    * aborts the bind.
    */
   public static ScrollableCoordinatorBinding bind(View view) {
      int id = 2131361903;
      // Same app bar id as in FragmentAssetsBinding.
      AppBarLayout appBarLayout = view.findViewById(2131361903);
      if (appBarLayout != null) {
         id = 2131362274;
         View view2 = view.findViewById(2131362274);
         if (view2 != null) {
            // The included layout is bound as soon as its root is found, before any later sibling
            // is checked. An exception it raises ends this bind.
            LoadingStateBinding loadingStateBinding = LoadingStateBinding.bind(view2);
            id = 2131362275;
            View view3 = view.findViewById(2131362275);
            if (view3 != null) {
               // The second include is bound only after the first one succeeded.
               CollapsingToolbarBinding collapsingToolbarBinding = CollapsingToolbarBinding.bind(view3);
               id = 2131362521;
               // The list id is the same as in FragmentAssetsBinding and
               // RecyclerToolbarBinding, so all three layouts declare one shared id for their
               // list.
               RecyclerView recyclerView = view.findViewById(2131362521);
               if (recyclerView != null) {
                  id = 2131362578;
                  LinearLayout linearLayout = view.findViewById(2131362578);
                  if (linearLayout != null) {
                     id = 2131362583;
                     ImageView imageView = view.findViewById(2131362583);
                     if (imageView != null) {
                        id = 2131362586;
                        ImageView imageView2 = view.findViewById(2131362586);
                        if (imageView2 != null) {
                           id = 2131362588;
                           LinearLayout linearLayout2 = view.findViewById(2131362588);
                           if (linearLayout2 != null) {
                              id = 2131362590;
                              ImageView imageView3 = view.findViewById(2131362590);
                              if (imageView3 != null) {
                                 id = 2131362593;
                                 LinearLayout linearLayout3 = view.findViewById(2131362593);
                                 if (linearLayout3 != null) {
                                    id = 2131362595;
                                    LinearLayout linearLayout4 = view.findViewById(2131362595);
                                    if (linearLayout4 != null) {
                                       id = 2131362596;
                                       ImageView imageView4 = view.findViewById(2131362596);
                                       if (imageView4 != null) {
                                          id = 2131362598;
                                          CustomHorizontalScrollView customHorizontalScrollView = view.findViewById(2131362598);
                                          if (customHorizontalScrollView != null) {
                                             id = 2131362599;
                                             LinearLayout linearLayout5 = view.findViewById(2131362599);
                                             if (linearLayout5 != null) {
                                                id = 2131362600;
                                                LinearLayout linearLayout6 = view.findViewById(2131362600);
                                                if (linearLayout6 != null) {
                                                   id = 2131362601;
                                                   LinearLayout linearLayout7 = view.findViewById(2131362601);
                                                   if (linearLayout7 != null) {
                                                      id = 2131362685;
                                                      // The refresh container id is also shared with
                                                      // FragmentAssetsBinding.
                                                      SwipeRefreshLayout swipeRefreshLayout = view.findViewById(2131362685);
                                                      if (swipeRefreshLayout != null) {
                                                         // The root cast fails with ClassCastException if the
                                                         // layout root is of another type.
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

      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   @Override
   public NestedScrollCoordinatorLayout getRoot() {
      return this.root;
   }
}
