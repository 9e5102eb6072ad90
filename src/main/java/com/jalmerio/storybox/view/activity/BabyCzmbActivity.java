/*
 * Shows a growth-task screen whose content comes from one index request and whose toolbar and
 * status bar restyle as the app bar collapses. onResume calls loadIndexStory. loadIndexStory fills
 * the remaining-time text, prize points, progress bars and three story lists, and it stores the
 * grow id and the draw-button status in fields. The claim button reads those fields. When the
 * status is 1, it sends a draw request and reloads on success. Every view is reached through the
 * getView cache. The static launcher opens the screen for a logged-in user and sends anyone else
 * to login.
 */
package com.jalmerio.storybox.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ApiCallback;
import com.bytedance.bdtracker.BaseActivity;
import com.bytedance.bdtracker.SpaceItemDecoration;
import com.bytedance.bdtracker.StatusBarUtil;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.material.appbar.AppBarLayout;
import com.obdeno.common.util.ActivityNavigator;
import com.obdeno.common.util.DensityUtil;
import com.obdeno.common.util.StringUtils2;
import com.obdeno.common.util.ToastUtil;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.model.api.ApiHelper;
import com.jalmerio.storybox.model.api.RestApi;
import com.jalmerio.storybox.model.data.Story;
import com.jalmerio.storybox.model.data.ret.IndexStoryReturn;
import com.jalmerio.storybox.model.util.AppUtil;
import com.jalmerio.storybox.view.activity.login.LoginActivity;
import com.jalmerio.storybox.view.adapter.IndexSecondAdapter;
import com.jalmerio.storybox.view.widget.AppBarStateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BabyCzmbActivity extends BaseActivity {
   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.hideToolbar();
      this.setContentView(R.layout.activity_baby_czmb);
      this.bindBackButton((ImageView)this.getView(R.id.iv_back));
      StatusBarUtil.setTranslucentForToolbar(this, 0, (Toolbar)this.getView(R.id.toolbar_achieve));
      StatusBarUtil.setLightMode(this);
      List<MultiItemEntity> childClassItems = new ArrayList<>();
      // The child-class and speak adapters are built once here with empty lists, and each later
      // load swaps their data through setNewData. The listen adapter is instead created anew on
      // each load.
      this.childClassAdapter = new IndexSecondAdapter(childClassItems);
      List<MultiItemEntity> speakItems = new ArrayList<>();
      this.speakAdapter = new IndexSecondAdapter(speakItems);
      ((AppBarLayout)this.getView(R.id.appBarLayout)).addOnOffsetChangedListener(new AppBarStateListener() {
         @Override
         public void onStateChanged(@Nullable AppBarLayout appBarLayout, @Nullable AppBarStateListener.State state, int offset) {
            // State changes drive the colors of the status bar, title and back icon. Scroll
            // offsets separately drive the toolbar background.
            BabyCzmbActivity.this.updateAppBarStyle(state);
         }

         @Override
         protected void onScrolled(int offset) {
            float ratio = (float)Math.abs(offset);
            AppBarLayout appBarLayout = (AppBarLayout)BabyCzmbActivity.this.getView(R.id.appBarLayout);
            // The app bar offset runs from 0 when fully expanded to minus the total scroll range
            // when collapsed, so the ratio runs from 0 to 1. For example, an offset of -150 with a
            // range of 300 gives 0.5, and withAlpha then returns white at alpha 127.
            ratio /= (float)appBarLayout.getTotalScrollRange();
            // the toolbar fades in as the app bar collapses
            int color = BabyCzmbActivity.this.withAlpha(BabyCzmbActivity.this.getResources().getColor(R.color.white), Math.abs(ratio));
            ((Toolbar)BabyCzmbActivity.this.getView(R.id.toolbar_achieve)).setBackgroundColor(color);
         }
      });
      Context context = this;
      // The recommended-listen stories are laid out three per row.
      GridLayoutManager gridManager = new GridLayoutManager(context, 3);
      RecyclerView listenView = (RecyclerView)this.getView(R.id.rv_listen_story);
      listenView.setLayoutManager(gridManager);
      ((RecyclerView)this.getView(R.id.rv_listen_story)).addItemDecoration(new SpaceItemDecoration(0, DensityUtil.dip2px(context, 8.0F), this.getResources().getColor(R.color.white)));
      ((TextView)this.getView(R.id.tv_get_all)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // Only status 1 sends a request. Taps at status 2, or at the initial 0 before any
            // load, do nothing.
            if(BabyCzmbActivity.this.getDrawBtnStatus() == 1) {
               RestApi api = ApiHelper.getApi();
               if(api != null) {
                  // Sends the grow id stored by the latest successful load.
                  api.drawgrowprize(BabyCzmbActivity.this.getGrowId(), new ApiCallback() {
                     @Override
                     public void success(Object result) {
                        onDrawSuccess((String)result);
                     }

                     public void onDrawSuccess(@NotNull String res) {
                        // The screen is not updated locally after a draw; reloading fetches the
                        // new status and button text from the server.
                        BabyCzmbActivity.this.loadIndexStory();
                     }

                     @Override
                     public void error(@NotNull String code, @NotNull String error) {
                        // Runs the base error handling first, then shows the server's message as a
                        // toast.
                        super.error(code, error);
                        ToastUtil.show(error);
                     }
                  });
               }
            }

         }
      });
   }

   @Override
   public void onResume() {
      super.onResume();
      // Runs after onCreate as well as on every return to the foreground, so the first load of
      // data happens here rather than in onCreate.
      this.loadIndexStory();
   }

   // looks a view up once and keeps it for later calls
   public View getView(int id) {
      if(this.viewCache14 == null) {
         this.viewCache14 = new HashMap();
      }

      // A null result counts as a miss, so an id that findViewById cannot resolve is looked up
      // again on every call.
      View view = (View)this.viewCache14.get(Integer.valueOf(id));
      if(view == null) {
         view = this.findViewById(id);
         this.viewCache14.put(Integer.valueOf(id), view);
      }

      return view;
   }

   /**
    * EXPANDED gets a translucent status bar with a white title and back icon. Any other state,
    * whether collapsed or in between, gets a solid white status bar with a black title and back
    * icon.
    */
   private final void updateAppBarStyle(AppBarStateListener.State state) {
      if(state == AppBarStateListener.State.EXPANDED) {
         StatusBarUtil.setTranslucentForToolbar(this, 0, (Toolbar)this.getView(R.id.toolbar_achieve));
         StatusBarUtil.setLightMode(this);
         ((TextView)this.getView(R.id.tv_title)).setTextColor(this.getResources().getColor(R.color.white));
         ((ImageView)this.getView(R.id.iv_back)).setImageResource(R.mipmap.ic_back_w);
      } else {
         StatusBarUtil.setColor(this, this.getResources().getColor(R.color.white), 0);
         StatusBarUtil.setLightMode(this);
         ((TextView)this.getView(R.id.tv_title)).setTextColor(this.getResources().getColor(R.color.black));
         ((ImageView)this.getView(R.id.iv_back)).setImageResource(R.mipmap.ic_back_b);
      }

   }

   /**
    * Called from onResume and after a successful draw. On success it refreshes every section of
    * the screen from the returned task and grow data.
    */
   public final void loadIndexStory() {
      RestApi api = ApiHelper.getApi();
      api.indexStory(new ApiCallback() {
         @Override
         public void success(Object result) {
            onIndexStoryLoaded((IndexStoryReturn)result);
         }

         public void onIndexStoryLoaded(@NotNull IndexStoryReturn t) {
            TextView dayTimeView = (TextView)BabyCzmbActivity.this.getView(R.id.tv_day_time);
            StringBuilder dayTime = new StringBuilder().append("剩余");
            // The remaining-time text joins the end day and end hour after a fixed prefix. For
            // example, endDay 3 and endHour 5 produce the prefix, then 3, the day character, 5 and
            // the hour word.
            dayTime = dayTime.append(t.getTask().getEndDay()).append('天');
            dayTimeView.setText(dayTime.append(t.getTask().getEndHour()).append("小时").toString());
            TextView criticalView = (TextView)BabyCzmbActivity.this.getView(R.id.tv_critical);
            criticalView.setText(t.getGrow().getCritical());
            TextView demandView = (TextView)BabyCzmbActivity.this.getView(R.id.tv_demand);
            demandView.setText(t.getGrow().getDemand());
            TextView prizePointView = (TextView)BabyCzmbActivity.this.getView(R.id.tv_prize_point);
            prizePointView.setText(String.valueOf(t.getTask().getPrizePoint()));
            // Stored so the click listener can check the status later without another request.
            BabyCzmbActivity.this.setDrawBtnStatus(t.getTask().getDrawBtnStatus());
            // 1: prize can be drawn, 2: prize already drawn, otherwise hidden
            if(t.getTask().getDrawBtnStatus() == 1) {
               TextView getAllView = (TextView)BabyCzmbActivity.this.getView(R.id.tv_get_all);
               getAllView.setVisibility(View.VISIBLE);
               getAllView.setText("全部领取");
            } else if(t.getTask().getDrawBtnStatus() == 2) {
               TextView getAllView = (TextView)BabyCzmbActivity.this.getView(R.id.tv_get_all);
               getAllView.setVisibility(View.VISIBLE);
               getAllView.setText("已领取");
            } else {
               TextView getAllView = (TextView)BabyCzmbActivity.this.getView(R.id.tv_get_all);
               getAllView.setVisibility(View.GONE);
            }

            // This must run before the loops below, because each story copies getGrowId. Moving it
            // later would tag items with the grow id of the previous load.
            BabyCzmbActivity.this.setGrowId(String.valueOf(t.getGrow().getGrowid()));
            ProgressBar listenBar = (ProgressBar)BabyCzmbActivity.this.getView(R.id.pb_story_listen);
            // The max is set before the progress because ProgressBar clamps progress to the
            // current max. Setting progress first could cut it to the old max.
            listenBar.setMax(t.getTask().getRecomListen().getStoryCount());
            listenBar.setProgress(t.getTask().getRecomListen().getAlreadyListenCount());
            TextView listenProgressView = (TextView)BabyCzmbActivity.this.getView(R.id.tv_pb);
            StringBuilder listenProgress = new StringBuilder();
            listenProgress = listenProgress.append(t.getTask().getRecomListen().getAlreadyListenCount()).append('/');
            // Shows progress as done over total, for example 2/5.
            listenProgressView.setText(listenProgress.append(t.getTask().getRecomListen().getStoryCount()).toString());
            List<MultiItemEntity> listenItems = new ArrayList<>();
            for(Story story : t.getTask().getRecomListen().getStoryList()) {
               story.setItemType(IndexSecondAdapter.Companion.getTypeRecStoryListen());
               story.setGrowid(BabyCzmbActivity.this.getGrowId());
               listenItems.add(story);
            }

            // A fresh adapter holds this load's listen stories and replaces whatever the list
            // showed before.
            BabyCzmbActivity.this.setListenAdapter(new IndexSecondAdapter(listenItems));
            RecyclerView listenView = (RecyclerView)BabyCzmbActivity.this.getView(R.id.rv_listen_story);
            listenView.setAdapter(BabyCzmbActivity.this.getListenAdapter());
            // recomSpeak may be null. In that case the record bar and its text keep the values
            // from an earlier load, and the speak section is hidden below.
            IndexStoryReturn.TaskInfoIndex.RecomSpeak recomSpeak = t.getTask().getRecomspeak();
            if(recomSpeak != null) {
               ProgressBar recordBar = (ProgressBar)BabyCzmbActivity.this.getView(R.id.pb_record);
               recordBar.setMax(recomSpeak.getSpeakCount());
               recordBar.setProgress(recomSpeak.getAlreadySpeakCount());
               TextView recordProgressView = (TextView)BabyCzmbActivity.this.getView(R.id.tv_record_pb);
               StringBuilder recordProgress = new StringBuilder();
               recordProgress = recordProgress.append(recomSpeak.getAlreadySpeakCount()).append('/');
               recordProgressView.setText(recordProgress.append(recomSpeak.getSpeakCount()).toString());
            }
            // The speak section is shown only when recomSpeak exists and StringUtils2.isNotEmpty
            // accepts its list; otherwise the whole section is hidden.
            if(recomSpeak != null && StringUtils2.isNotEmpty(recomSpeak.getSpeakList())) {
               ((LinearLayout)BabyCzmbActivity.this.getView(R.id.ll_to_speak)).setVisibility(View.VISIBLE);
               List<MultiItemEntity> speakItems = new ArrayList<>();
               for(IndexStoryReturn.TaskInfoIndex.RecomSpeak.StorySpeakInfo info : recomSpeak.getSpeakList()) {
                  info.setItemType(IndexSecondAdapter.Companion.getTypeTaskRecSpeak());
                  info.setGrowid(BabyCzmbActivity.this.getGrowId());
                  speakItems.add(info);
               }

               // A new layout manager is set on each load along with a fresh decoration.
               LinearLayoutManager speakManager = new LinearLayoutManager(BabyCzmbActivity.this);
               RecyclerView speakView = (RecyclerView)BabyCzmbActivity.this.getView(R.id.rv_rec_speak);
               // drop the decoration of an earlier load before adding it again
               if(speakView.getItemDecorationCount() > 0) {
                  ((RecyclerView)BabyCzmbActivity.this.getView(R.id.rv_rec_speak)).removeItemDecorationAt(0);
               }

               ((RecyclerView)BabyCzmbActivity.this.getView(R.id.rv_rec_speak)).addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(BabyCzmbActivity.this, 0.0F), 10, Color.parseColor("#ffffff")));
               ((RecyclerView)BabyCzmbActivity.this.getView(R.id.rv_rec_speak)).setLayoutManager(speakManager);
               ((RecyclerView)BabyCzmbActivity.this.getView(R.id.rv_rec_speak)).setAdapter(BabyCzmbActivity.this.getSpeakAdapter());
               // setNewData replaces the shared speak adapter's items with this load's list.
               IndexSecondAdapter speakAdapter = BabyCzmbActivity.this.getSpeakAdapter();
               speakAdapter.setNewData(speakItems);
            } else {
               ((LinearLayout)BabyCzmbActivity.this.getView(R.id.ll_to_speak)).setVisibility(View.GONE);
            }

            // The child-class section follows the same pattern as the speak section. It is shown
            // and filled only when the class list passes StringUtils2.isNotEmpty, and hidden
            // otherwise.
            if(StringUtils2.isNotEmpty(t.getTask().getChildClass().getClassList())) {
               ((LinearLayout)BabyCzmbActivity.this.getView(R.id.ll_child_class)).setVisibility(View.VISIBLE);
               IndexStoryReturn.TaskInfoIndex.ChildClass childClass = t.getTask().getChildClass();
               ProgressBar childClassBar = (ProgressBar)BabyCzmbActivity.this.getView(R.id.pb_child_class);
               childClassBar.setMax(childClass.getClassCount());
               ((ProgressBar)BabyCzmbActivity.this.getView(R.id.pb_child_class)).setProgress(childClass.getAlreadyListenCount());
               TextView childClassProgressView = (TextView)BabyCzmbActivity.this.getView(R.id.tv_pb_pb_child_class);
               // Progress text in the same done-over-total form, for example 1/4.
               childClassProgressView.setText(childClass.getAlreadyListenCount() + "/" + childClass.getClassCount());
               List<MultiItemEntity> classItems = new ArrayList<>();
               for(Story story : t.getTask().getChildClass().getClassList()) {
                  story.set_itemType(IndexSecondAdapter.Companion.getTypeChildClass());
                  story.setGrowid(BabyCzmbActivity.this.getGrowId());
                  classItems.add(story);
               }

               LinearLayoutManager classManager = new LinearLayoutManager(BabyCzmbActivity.this);
               RecyclerView classView = (RecyclerView)BabyCzmbActivity.this.getView(R.id.rv_child_class);
               // Removes the decoration added by an earlier load before adding a new one, so
               // spacing does not pile up across reloads.
               if(classView.getItemDecorationCount() > 0) {
                  ((RecyclerView)BabyCzmbActivity.this.getView(R.id.rv_child_class)).removeItemDecorationAt(0);
               }

               ((RecyclerView)BabyCzmbActivity.this.getView(R.id.rv_child_class)).addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(BabyCzmbActivity.this, 0.0F), 10, Color.parseColor("#ffffff")));
               ((RecyclerView)BabyCzmbActivity.this.getView(R.id.rv_child_class)).setLayoutManager(classManager);
               ((RecyclerView)BabyCzmbActivity.this.getView(R.id.rv_child_class)).setAdapter(BabyCzmbActivity.this.getChildClassAdapter());
               IndexSecondAdapter classAdapter = BabyCzmbActivity.this.getChildClassAdapter();
               // Replaces the shared child-class adapter's items with this load's stories.
               classAdapter.setNewData(classItems);
            } else {
               ((LinearLayout)BabyCzmbActivity.this.getView(R.id.ll_child_class)).setVisibility(View.GONE);
            }

         }

         @Override
         public void error(@NotNull String code, @NotNull String errorMsg) {
            // load errors are ignored
         }
      });
   }

   /**
    * Written only by loadIndexStory and read by the draw request and by every list item built in a
    * load.
    */
   public final void setGrowId(@NotNull String growId) {
      this.growId = growId;
   }

   @NotNull
   public final String getGrowId() {
      return this.growId;
   }

   /**
    * Written from the server's task on each load; the click listener treats 1 as drawable.
    */
   public final void setDrawBtnStatus(int drawBtnStatus) {
      this.drawBtnStatus = drawBtnStatus;
   }

   public final int getDrawBtnStatus() {
      return this.drawBtnStatus;
   }

   @Nullable
   public final IndexSecondAdapter getListenAdapter() {
      return this.listenAdapter;
   }

   public final void setListenAdapter(@Nullable IndexSecondAdapter listenAdapter) {
      this.listenAdapter = listenAdapter;
   }

   @Nullable
   public final IndexSecondAdapter getChildClassAdapter() {
      return this.childClassAdapter;
   }

   @Nullable
   public final IndexSecondAdapter getSpeakAdapter() {
      return this.speakAdapter;
   }

   // white with the given color's alpha scaled by the fraction
   public final int withAlpha(int color, float fraction) {
      // Only the alpha of the given color is used. The red, green and blue channels are fixed at
      // 255, so the result is always white.
      int alpha = Color.alpha(color);
      float alphaValue = (float)alpha;
      // The scaled alpha is truncated toward zero, so 255 times 0.5 gives 127.
      return Color.argb((int)(alphaValue * fraction), 255, 255, 255);
   }

   /**
    * Stays 0 until the first load succeeds, so the claim button does nothing before then.
    */
   private int drawBtnStatus;
   @NotNull
   private String growId = "";
   @Nullable
   private IndexSecondAdapter listenAdapter;
   @Nullable
   private IndexSecondAdapter childClassAdapter;
   @Nullable
   private IndexSecondAdapter speakAdapter;
   /**
    * Maps a view id to the view found for it. getView creates it on first use.
    */
   private HashMap viewCache14;
   /**
    * The single Launcher instance; its private constructor prevents any other.
    */
   public static final BabyCzmbActivity.Launcher launcher = new BabyCzmbActivity.Launcher();

   public static final class Launcher {
      private Launcher() {
      }

      /**
       * Entry point for opening this screen from any context.
       */
      public final void launch(@NotNull Context context) {
         // Logged-in users go straight to this screen. Others are sent to the login screen
         // instead, and this screen is not opened afterwards by this code.
         if(AppUtil.isLogin()) {
            ActivityNavigator.start(context, BabyCzmbActivity.class, false, (Bundle)null);
         } else {
            LoginActivity.Launcher.start(context, "");
         }

      }
   }
}
