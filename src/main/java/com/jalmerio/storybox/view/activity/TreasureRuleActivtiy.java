/*
 * Screen that shows how a treasure round's result was worked out, for one goods id and number
 * passed in the launching intent. onCreate reads both extras, sets up a RecyclerView with an empty
 * MyLuckPrizeAdapter and calls RestApi.pointResult. The anonymous ApiCallback fills the total, two
 * hint texts, the prize code and the participant list on success, or shows a toast on error.
 * TreasureRuleJoinUser is the list row type, and TreasureNavigator builds the launch bundle with
 * the same two keys onCreate reads.
 */
package com.jalmerio.storybox.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ApiCallback;
import com.bytedance.bdtracker.BaseActivity;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.util.ActivityNavigator;
import com.obdeno.common.util.StringUtils2;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.base.model.data.APIReturn;
import com.jalmerio.storybox.model.api.ApiHelper;
import com.jalmerio.storybox.model.api.RestApi;
import com.jalmerio.storybox.model.data.ResultListInfo;
import com.jalmerio.storybox.model.util.AppUtil;
import com.jalmerio.storybox.view.adapter.MyLuckPrizeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TreasureRuleActivtiy
  extends BaseActivity
{
  /**
   * Entry point for launching this screen; its start writes the goods_id and no extras that
   * onCreate requires.
   */
  public static final TreasureNavigator Companion = new TreasureNavigator(null);
  private HashMap _$_findViewCache;
  /**
   * Filled from the goods_id extra in onCreate and sent to pointResult; the empty default only
   * holds before onCreate.
   */
  @NotNull
  private String goodsId = "";
  /**
   * Filled from the no extra in onCreate and sent to pointResult alongside goodsId.
   */
  @NotNull
  private String orderNo = "";
  
  /**
   * View lookup with a lazily built cache keyed by id: findViewById runs only on a miss, so each
   * repeated lookup of rv_treasulr_rule in onCreate after the first comes from the map.
   */
  public View b(int id)
  {
    if (this._$_findViewCache == null) {
      this._$_findViewCache = new HashMap();
    }
    View view = (View)this._$_findViewCache.get(id);
    if (view == null)
    {
      view = findViewById(id);
      this._$_findViewCache.put(id, view);
    }
    return view;
  }
  
  @Override
  protected void onCreate(@Nullable Bundle bundle)
  {
    super.onCreate(bundle);
    // The layout must be set before any b() lookup, otherwise findViewById finds nothing and the
    // null checks below throw.
    setContentView(R.layout.activity_treasure_rule);
    setToolbarTitle("\u8ba1\u7b97\u8be6\u60c5");
    // Both extras are required: a launch without goods_id or no throws at the null check.
    String goodsIdExtra = getIntent().getStringExtra("goods_id");
    Intrinsics.checkExpressionValueIsNotNull((Object)goodsIdExtra, "intent.getStringExtra(\"goods_id\")");
    this.goodsId = goodsIdExtra;
    String noExtra = getIntent().getStringExtra("no");
    Intrinsics.checkExpressionValueIsNotNull((Object)noExtra, "intent.getStringExtra(\"no\")");
    this.orderNo = noExtra;
    // Holds the adapter so the API callback can refresh it
    final Ref.ObjectRef adapterRef = new Ref.ObjectRef<>();
    List list = (List)new ArrayList<>();
    // The adapter starts with an empty list, so the screen shows no rows until the request
    // succeeds.
    adapterRef.element = new MyLuckPrizeAdapter(list);
    LinearLayoutManager layoutManager = new LinearLayoutManager((Context)this);
    layoutManager.setOrientation(1);
    RecyclerView recyclerView = (RecyclerView)b(R.id.rv_treasulr_rule);
    Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv_treasulr_rule");
    recyclerView.setLayoutManager((RecyclerView.LayoutManager)layoutManager);
    RecyclerView recyclerView1 = (RecyclerView)b(R.id.rv_treasulr_rule);
    Intrinsics.checkExpressionValueIsNotNull(recyclerView1, "rv_treasulr_rule");
    recyclerView1.setAdapter((RecyclerView.Adapter)(MyLuckPrizeAdapter)adapterRef.element);
    RecyclerView recyclerView2 = (RecyclerView)b(R.id.rv_treasulr_rule);
    Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "rv_treasulr_rule");
    recyclerView2.setNestedScrollingEnabled(false);
    RestApi api = ApiHelper.getApi();
    // A null API instance throws before any request is made.
    if (api == null) {
      Intrinsics.throwNpe();
    }
    // The callback reaches the views through the outer activity's b() and the adapter through
    // adapterRef.
    api.pointResult(this.goodsId, this.orderNo, (ApiCallback)new ApiCallback()
    {
      @Override
      public void success(Object o)
      {
        // The payload must be a ResultListInfo, or this cast throws.
        showResult((ResultListInfo)o);
      }
      
      public void showResult(@NotNull ResultListInfo<TreasureRuleJoinUser> resultListInfo)
      {
        Intrinsics.checkParameterIsNotNull(resultListInfo, "resultListInfo");
        TextView joinTotalView = (TextView)TreasureRuleActivtiy.this.b(R.id.tv_join_total);
        Intrinsics.checkExpressionValueIsNotNull(joinTotalView, "tv_join_total");
        // The response total is placed inside a fixed label.
        joinTotalView.setText((CharSequence)("\u53c2\u4e0e\u603b\u4eba\u6b21(" + resultListInfo.getTotal() + ")"));
        // At most the last 50 entries are used
        int total = resultListInfo.getTotal();
        // count is the smaller of total and 50: a total of 12 gives 12, a total of 80 gives 50;
        // the same count appears in both hint texts below.
        int count = 50;
        if (total < 50) {
          count = resultListInfo.getTotal();
        }
        // The count string is passed separately along with a color value, and fromHtml turns the
        // returned markup into styled text.
        Spanned spanned = StringUtils2.fromHtml(AppUtil.formatColorSearchStr("#FFFF3E34",
            "\u6700\u540e" + String.valueOf(count) + "\u4e2a\u593a\u5b9d\u65f6\u95f4\u5c55\u793a",
            String.valueOf(count)));
        TextView joinTotalHintView = (TextView)TreasureRuleActivtiy.this.b(R.id.tv_tv_join_total_mpt);
        Intrinsics.checkExpressionValueIsNotNull(joinTotalHintView, "tv_tv_join_total_mpt");
        joinTotalHintView.setText((CharSequence)spanned);
        TextView ruleHintView = (TextView)TreasureRuleActivtiy.this.b(R.id.tv_rule_mpt);
        Intrinsics.checkExpressionValueIsNotNull(ruleHintView, "tv_rule_mpt");
        // The rule text joins the same count with the value from getHeZhi.
        ruleHintView.setText((CharSequence)("=\u593a\u5b9d\u622a\u6b62\u540e\uff0c\u8be5\u573a\u6700\u540e" + count
            + "\u4e2a\u593a\u5b9d\u65f6\u95f4\u6c42\u548c\uff08\u6bcf\u4e2a\u65f6\u95f4\u6309\u65f6\u3001\u5206\u3001\u79d2\u3001\u6beb\u79d2\u7684\u987a\u5e8f\u7ec4\u5408\uff09="
            + resultListInfo.getHeZhi()));
        TextView treasureNumView = (TextView)TreasureRuleActivtiy.this.b(R.id.tv_treasure_num);
        Intrinsics.checkExpressionValueIsNotNull(treasureNumView, "tv_treasure_num");
        treasureNumView.setText((CharSequence)resultListInfo.getPrizeCode());
        List<MultiItemEntity> items = (List)new ArrayList<>();
        // Each user is re-tagged with the treasure-rule row type before being added, so the
        // adapter chooses that row layout whatever type the response carried.
        for (TreasureRuleJoinUser user : resultListInfo.getList())
        {
          user.set_itemType(MyLuckPrizeAdapter.Companion.getTreasureRuleUserType());
          items.add(user);
        }
        ((MyLuckPrizeAdapter)adapterRef.element).setNewData(items);
      }
      
      // On error the message is shown; the texts keep their layout defaults and the list stays empty.
      @Override
      public void error(@NotNull String code, @NotNull String error)
      {
        Intrinsics.checkParameterIsNotNull(code, "code");
        Intrinsics.checkParameterIsNotNull(error, "error");
        Toast.makeText((Context)TreasureRuleActivtiy.this, (CharSequence)error, Toast.LENGTH_SHORT).show();
      }
    });
  }
  
  /**
   * Row model for the participant list; its strings default to empty and _itemType to the
   * treasure-rule row type.
   */
  public final class TreasureRuleJoinUser
    extends APIReturn
    implements MultiItemEntity
  {
    /**
     * getItemType returns this value, so it decides the row's view type; showResult sets it again
     * for each row.
     */
    private int _itemType = MyLuckPrizeAdapter.Companion.getTreasureRuleUserType();
    @NotNull
    private String MicroDateTime = "";
    @NotNull
    private String TimeStr = "";
    @NotNull
    private String Nickname = "";
    
    @Override
    public int getItemType()
    {
      return this._itemType;
    }
    
    public final int get_itemType()
    {
      return this._itemType;
    }
    
    public final void set_itemType(int itemType)
    {
      this._itemType = itemType;
    }
    
    @NotNull
    public final String getMicroDateTime()
    {
      return this.MicroDateTime;
    }
    
    public final void setMicroDateTime(@NotNull String value)
    {
      Intrinsics.checkParameterIsNotNull(value, "<set-?>");
      this.MicroDateTime = value;
    }
    
    @NotNull
    public final String getTimeStr()
    {
      return this.TimeStr;
    }
    
    public final void setTimeStr(@NotNull String value)
    {
      Intrinsics.checkParameterIsNotNull(value, "<set-?>");
      this.TimeStr = value;
    }
    
    @NotNull
    public final String getNickname()
    {
      return this.Nickname;
    }
    
    public final void setNickname(@NotNull String value)
    {
      Intrinsics.checkParameterIsNotNull(value, "<set-?>");
      this.Nickname = value;
    }
  }
  
  /**
   * Launch helper; start puts goods_id and no into a bundle under the exact keys onCreate reads,
   * then starts the activity through ActivityNavigator.
   */
  public static final class TreasureNavigator
  {
    private TreasureNavigator() {}
    
    public TreasureNavigator(DefaultConstructorMarker marker)
    {
      this();
    }
    
    public final void start(@NotNull Context context, @NotNull String goods_id, @NotNull String no)
    {
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(goods_id, "goods_id");
      Intrinsics.checkParameterIsNotNull(no, "no");
      Bundle bundle = new Bundle();
      bundle.putString("goods_id", goods_id);
      bundle.putString("no", no);
      ActivityNavigator.startActivity(context, TreasureRuleActivtiy.class, false, bundle);
    }
  }
}
