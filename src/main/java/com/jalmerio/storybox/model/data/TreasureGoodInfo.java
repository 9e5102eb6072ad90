/*
 * Holds the data for one goods prize draw as a tree of plain beans: the outer object bundles
 * GoodsInfoBean, UserInfoTreasure, NoInfoBean and WinUserInfoBean parts plus a gold balance and a
 * rule text, and NoInfoBean in turn nests a DrawCodeListInfo with its list of codes. The types
 * hold no logic beyond accessors; setters of non-null fields reject null through Kotlin's
 * Intrinsics check, while nullable parts are stored as given. JoinRecordInfo and GoodsInfoBean
 * also report an item type, so a multi-type list adapter can pick a row layout for each. The
 * nested classes are non-static, so each instance is tied to an enclosing TreasureGoodInfo.
 */
package com.jalmerio.storybox.model.data;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.util.JsonInterface;
import com.jalmerio.storybox.view.adapter.MyLuckPrizeAdapter;

import java.io.Serializable;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The four nested parts start as null and must be null-checked after reading, whereas UserGold and
 * Rule start as empty strings and cannot become null through their setters.
 */
public final class TreasureGoodInfo implements JsonInterface, Serializable {

  @Nullable
  private GoodsInfoBean GoodsInfo;

  @Nullable
  private UserInfoTreasure UserInfo;

  @Nullable
  private NoInfoBean NoInfo;

  @Nullable
  private WinUserInfoBean WinUserInfo;

  /**
   * Kept as text, not a number; an empty string means no value was set, so any code that parses it
   * must cope with that case before converting.
   */
  @NotNull
  private String UserGold = "";

  /**
   * Independent of the nullable Rule inside GoodsInfoBean: setting one leaves the other unchanged,
   * and this one defaults to an empty string rather than null.
   */
  @NotNull
  private String Rule = "";

  @Nullable
  public final GoodsInfoBean getGoodsInfo() {
    return GoodsInfo;
  }

  public final void setGoodsInfo(@Nullable GoodsInfoBean gOodsInfo) {
    // Accepts null and stores it without a check, unlike the setters of the string fields.
    GoodsInfo = gOodsInfo;
  }

  @Nullable
  public final UserInfoTreasure getUserInfo() {
    return UserInfo;
  }

  public final void setUserInfo(@Nullable UserInfoTreasure userInfo) {
    UserInfo = userInfo;
  }

  @Nullable
  public final NoInfoBean getNoInfo() {
    return NoInfo;
  }

  public final void setNoInfo(@Nullable NoInfoBean noInfo) {
    NoInfo = noInfo;
  }

  @Nullable
  public final WinUserInfoBean getWinUserInfo() {
    return WinUserInfo;
  }

  public final void setWinUserInfo(@Nullable WinUserInfoBean winUserInfo) {
    WinUserInfo = winUserInfo;
  }

  @NotNull
  public final String getUserGold() {
    return UserGold;
  }

  public final void setUserGold(@NotNull String userGold) {
    // Throws if userGold is null, which keeps the non-null promise of getUserGold; the second
    // argument is only the parameter name shown in the error message.
    Intrinsics.checkParameterIsNotNull(userGold, "<set-?>");
    UserGold = userGold;
  }

  @NotNull
  public final String getRule() {
    return Rule;
  }

  public final void setRule(@NotNull String rule) {
    Intrinsics.checkParameterIsNotNull(rule, "<set-?>");
    Rule = rule;
  }

  /**
   * Being a non-static inner class, it can only be created through an existing TreasureGoodInfo
   * and keeps a reference to it, which Java serialization also writes out because the outer class
   * is Serializable.
   */
  public final class WinUserInfoBean implements Serializable {

    /**
     * Nickname may be null, unlike Headimgurl, which starts empty and whose setter refuses null.
     */
    @Nullable
    private String Nickname;

    @NotNull
    private String Headimgurl = "";

    @Nullable
    public final String getNickname() {
      return Nickname;
    }

    public final void setNickname(@Nullable String mNickname) {
      Nickname = mNickname;
    }

    @NotNull
    public final String getHeadimgurl() {
      return Headimgurl;
    }

    public final void setHeadimgurl(@NotNull String headimgurl) {
      Intrinsics.checkParameterIsNotNull(headimgurl, "<set-?>");
      Headimgurl = headimgurl;
    }
  }

  //闯宝中用户相关信息
  public final class UserInfoTreasure implements Serializable {

    /**
     * Held as a string that defaults to empty; no parsing or counting happens here.
     */
    @NotNull
    private String LoginCount = "";

    @NotNull
    public final String getLoginCount() {
      return LoginCount;
    }

    public final void setLoginCount(@NotNull String loginCount) {
      Intrinsics.checkParameterIsNotNull(loginCount, "<set-?>");
      LoginCount = loginCount;
    }
  }

  //闯宝中正在开奖和即将开奖相关信息
  public final class NoInfoBean implements Serializable {

    @NotNull
    private String No = "";

    @NotNull
    private String PrizeCode = "";

    /**
     * A long that stays 0 until set, whereas GoodsInfoBean keeps a field of the same name as a
     * string, so moving a value between the two needs a conversion.
     */
    private long NoOpenPrizeTime;

    @NotNull
    private String NoStartTime = "";

    @NotNull
    private String PeopleCount = "";

    /**
     * Null until set; once present, its DrawCodeArr is never null because it starts as an empty
     * list and its setter rejects null.
     */
    @Nullable
    private DrawCodeListInfo DrawCodeList;

    @NotNull
    public final String getNo() {
      return No;
    }

    public final void setNo(@NotNull String no) {
      Intrinsics.checkParameterIsNotNull(no, "<set-?>");
      No = no;
    }

    @NotNull
    public final String getPrizeCode() {
      return PrizeCode;
    }

    public final void setPrizeCode(@NotNull String prizeCode) {
      Intrinsics.checkParameterIsNotNull(prizeCode, "<set-?>");
      PrizeCode = prizeCode;
    }

    public final long getNoOpenPrizeTime() {
      return NoOpenPrizeTime;
    }

    public final void setNoOpenPrizeTime(long noOpenPrizeTime) {
      NoOpenPrizeTime = noOpenPrizeTime;
    }

    @NotNull
    public final String getNoStartTime() {
      return NoStartTime;
    }

    public final void setNoStartTime(@NotNull String noStartTime) {
      Intrinsics.checkParameterIsNotNull(noStartTime, "<set-?>");
      NoStartTime = noStartTime;
    }

    @NotNull
    public final String getPeopleCount() {
      return PeopleCount;
    }

    public final void setPeopleCount(@NotNull String peopleCount) {
      Intrinsics.checkParameterIsNotNull(peopleCount, "<set-?>");
      PeopleCount = peopleCount;
    }

    @Nullable
    public final DrawCodeListInfo getDrawCodeList() {
      return DrawCodeList;
    }

    public final void setDrawCodeList(@Nullable DrawCodeListInfo drawCodeList) {
      DrawCodeList = drawCodeList;
    }
  }

  /**
   * DrawCodeTotal is stored apart from DrawCodeArr and is not computed from the list size, so the
   * two can disagree: adding three codes to the list leaves the total at 0 until setDrawCodeTotal
   * is called.
   */
  public final class DrawCodeListInfo implements Serializable {

    private int DrawCodeTotal;

    @NotNull
    private ArrayList<String> DrawCodeArr = new ArrayList<>();

    public final int getDrawCodeTotal() {
      return DrawCodeTotal;
    }

    public final void setDrawCodeTotal(int drawCodeTotal) {
      DrawCodeTotal = drawCodeTotal;
    }

    @NotNull
    public final ArrayList<String> getDrawCodeArr() {
      // Returns the stored list itself, so a caller adding or removing codes changes this bean
      // directly.
      return DrawCodeArr;
    }

    public final void setDrawCodeArr(@NotNull ArrayList<String> drawCodeArr) {
      Intrinsics.checkParameterIsNotNull(drawCodeArr, "<set-?>");
      // Keeps the caller's list by reference; later changes to that list show up here.
      DrawCodeArr = drawCodeArr;
    }
  }

  /**
   * The only nested bean that is not Serializable and the only one implementing JsonInterface; no
   * field of TreasureGoodInfo holds one.
   */
  public final class JoinRecordInfo implements MultiItemEntity, JsonInterface {

    /**
     * Read from MyLuckPrizeAdapter each time an instance is built, so join records get the
     * adapter's join-record row type by default; set_itemType can change it later.
     */
    private int _itemType = MyLuckPrizeAdapter.Companion.getJoinRecordType();

    @NotNull
    private String OrderId = "";

    @NotNull
    private String Nickname = "";

    @NotNull
    private String Headimgurl = "";

    @NotNull
    private String CreateTime = "";

    @NotNull
    private String JoinCount = "";

    @NotNull
    private String GoodsId = "";

    @NotNull
    private String No = "";

    @NotNull
    private String NoDate = "";

    @NotNull
    private String PeopleCount = "";

    @NotNull
    private String PrizeCode = "";

    @Override
    public int getItemType() {
      // The multi-item adapter reads this to choose the row layout; it returns the same field as
      // get_itemType, so both always agree.
      return _itemType;
    }

    public final int get_itemType() {
      return _itemType;
    }

    public final void set_itemType(int i) {
      _itemType = i;
    }

    @NotNull
    public final String getOrderId() {
      return OrderId;
    }

    public final void setOrderId(@NotNull String orderId) {
      Intrinsics.checkParameterIsNotNull(orderId, "<set-?>");
      OrderId = orderId;
    }

    @NotNull
    public final String getNickname() {
      return Nickname;
    }

    public final void setNickname(@NotNull String nickname) {
      Intrinsics.checkParameterIsNotNull(nickname, "<set-?>");
      Nickname = nickname;
    }

    @NotNull
    public final String getHeadimgurl() {
      return Headimgurl;
    }

    public final void setHeadimgurl(@NotNull String headimgurl) {
      Intrinsics.checkParameterIsNotNull(headimgurl, "<set-?>");
      Headimgurl = headimgurl;
    }

    @NotNull
    public final String getCreateTime() {
      return CreateTime;
    }

    public final void setCreateTime(@NotNull String createTime) {
      Intrinsics.checkParameterIsNotNull(createTime, "<set-?>");
      CreateTime = createTime;
    }

    @NotNull
    public final String getJoinCount() {
      return JoinCount;
    }

    public final void setJoinCount(@NotNull String joinCount) {
      Intrinsics.checkParameterIsNotNull(joinCount, "<set-?>");
      JoinCount = joinCount;
    }

    @NotNull
    public final String getGoodsId() {
      return GoodsId;
    }

    public final void setGoodsId(@NotNull String goodsId) {
      Intrinsics.checkParameterIsNotNull(goodsId, "<set-?>");
      GoodsId = goodsId;
    }

    @NotNull
    public final String getNo() {
      return No;
    }

    public final void setNo(@NotNull String no) {
      Intrinsics.checkParameterIsNotNull(no, "<set-?>");
      No = no;
    }

    @NotNull
    public final String getNoDate() {
      return NoDate;
    }

    public final void setNoDate(@NotNull String noDate) {
      Intrinsics.checkParameterIsNotNull(noDate, "<set-?>");
      NoDate = noDate;
    }

    @NotNull
    public final String getPeopleCount() {
      return PeopleCount;
    }

    public final void setPeopleCount(@NotNull String peopleCount) {
      Intrinsics.checkParameterIsNotNull(peopleCount, "<set-?>");
      PeopleCount = peopleCount;
    }

    @NotNull
    public final String getPrizeCode() {
      return PrizeCode;
    }

    public final void setPrizeCode(@NotNull String prizeCode) {
      Intrinsics.checkParameterIsNotNull(prizeCode, "<set-?>");
      PrizeCode = prizeCode;
    }
  }

  //闯宝中商品相关信息：包含：商品id，商品图片地址，商品文字信息，状态等信息
  public final class GoodsInfoBean implements MultiItemEntity, Serializable {

    @NotNull
    private String OrderId = "";

    @NotNull
    private String No = "";

    @NotNull
    private String GoodsId = "";

    @NotNull
    private String GoodsName = "";

    @Nullable
    private String GoodsIntro;

    @Nullable
    private String PayPoint;

    @Nullable
    private String BuyLimit;

    @Nullable
    private String OpenPrizeType;

    @Nullable
    private String Rule;

    @NotNull
    private String ShareIntro = "";

    @Nullable
    private String GoodsImage;

    /**
     * Starts as an empty list, so getBannerArr never returns null even when no banners were set.
     */
    @NotNull
    private ArrayList<String> BannerArr = new ArrayList<>();

    /**
     * State, GoodsState and NoState are three separate int codes, each 0 until set; nothing here
     * ties them together or gives them meaning.
     */
    private int State;

    private int GoodsState;

    /**
     * Stored as a string here, while the NoInfoBean field of the same name is a long.
     */
    @NotNull
    private String NoOpenPrizeTime = "";

    private int NoState;

    @NotNull
    private String NoDate = "";

    /**
     * Its own NoInfoBean, separate from the outer TreasureGoodInfo.NoInfo; setting one does not
     * update the other.
     */
    @Nullable
    private NoInfoBean NoInfo;

    @NotNull
    private String UserId = "";

    @NotNull
    private String Nickname = "";

    @NotNull
    private String ReceiveName = "";

    @NotNull
    private String ReceivePhone = "";

    @NotNull
    private String ReceiveAddress = "";

    @NotNull
    private String ExpressName = "";

    @NotNull
    private String ExpressNo = "";

    /**
     * Defaults to the adapter's QbDayType row type, read from MyLuckPrizeAdapter at creation;
     * set_itemType overrides it.
     */
    private int _itemType = MyLuckPrizeAdapter.Companion.getQbDayType();

    @Override
    public int getItemType() {
      return _itemType;
    }

    public final int get_itemType() {
      return _itemType;
    }

    public final void set_itemType(int i) {
      _itemType = i;
    }

    @NotNull
    public final String getOrderId() {
      return OrderId;
    }

    public final void setOrderId(@NotNull String orderId) {
      Intrinsics.checkParameterIsNotNull(orderId, "<set-?>");
      OrderId = orderId;
    }

    @NotNull
    public final String getNo() {
      return No;
    }

    public final void setNo(@NotNull String no) {
      Intrinsics.checkParameterIsNotNull(no, "<set-?>");
      No = no;
    }

    @NotNull
    public final String getGoodsId() {
      return GoodsId;
    }

    public final void setGoodsId(@NotNull String goodsId) {
      Intrinsics.checkParameterIsNotNull(goodsId, "<set-?>");
      GoodsId = goodsId;
    }

    @NotNull
    public final String getGoodsName() {
      return GoodsName;
    }

    public final void setGoodsName(@NotNull String goodsName) {
      Intrinsics.checkParameterIsNotNull(goodsName, "<set-?>");
      GoodsName = goodsName;
    }

    @Nullable
    public final String getGoodsIntro() {
      return GoodsIntro;
    }

    public final void setGoodsIntro(@Nullable String goodsIntro) {
      GoodsIntro = goodsIntro;
    }

    @Nullable
    public final String getPayPoint() {
      return PayPoint;
    }

    public final void setPayPoint(@Nullable String payPoint) {
      PayPoint = payPoint;
    }

    @Nullable
    public final String getBuyLimit() {
      return BuyLimit;
    }

    public final void setBuyLimit(@Nullable String buyLimit) {
      BuyLimit = buyLimit;
    }

    @Nullable
    public final String getOpenPrizeType() {
      return OpenPrizeType;
    }

    public final void setOpenPrizeType(@Nullable String openType) {
      OpenPrizeType = openType;
    }

    @Nullable
    public final String getRule() {
      return Rule;
    }

    public final void setRule(@Nullable String rule) {
      Rule = rule;
    }

    @Nullable
    public final String getGoodsImage() {
      return GoodsImage;
    }

    public final void setGoodsImage(@Nullable String goodsImage) {
      GoodsImage = goodsImage;
    }

    @NotNull
    public final String getShareIntro() {
      return ShareIntro;
    }

    public final void setShareIntro(@NotNull String shareIntro) {
      Intrinsics.checkParameterIsNotNull(shareIntro, "<set-?>");
      ShareIntro = shareIntro;
    }

    @NotNull
    public final ArrayList<String> getBannerArr() {
      // Returns the live list, not a copy, so changes made by the caller land in this bean.
      return BannerArr;
    }

    public final void setBannerArr(@NotNull ArrayList<String> bannerArr) {
      Intrinsics.checkParameterIsNotNull(bannerArr, "<set-?>");
      BannerArr = bannerArr;
    }

    public final int getGoodsState() {
      return GoodsState;
    }

    public final void setGoodsState(int goodsState) {
      GoodsState = goodsState;
    }

    public final int getState() {
      return State;
    }

    public final void setState(int state) {
      State = state;
    }

    @NotNull
    public final String getNoOpenPrizeTime() {
      return NoOpenPrizeTime;
    }

    public final void setNoOpenPrizeTime(@NotNull String noOpenPrizeTime) {
      Intrinsics.checkParameterIsNotNull(noOpenPrizeTime, "<set-?>");
      NoOpenPrizeTime = noOpenPrizeTime;
    }

    public final int getNoState() {
      return NoState;
    }

    public final void setNoState(int noState) {
      NoState = noState;
    }

    @NotNull
    public final String getNoDate() {
      return NoDate;
    }

    public final void setNoDate(@NotNull String noDate) {
      Intrinsics.checkParameterIsNotNull(noDate, "<set-?>");
      NoDate = noDate;
    }

    @Nullable
    public final NoInfoBean getNoInfo() {
      return NoInfo;
    }

    public final void setNoInfo(@Nullable NoInfoBean noInfo) {
      // Accepts null, which clears any NoInfoBean held before.
      NoInfo = noInfo;
    }

    @NotNull
    public final String getUserId() {
      return UserId;
    }

    public final void setUserId(@NotNull String userId) {
      Intrinsics.checkParameterIsNotNull(userId, "<set-?>");
      UserId = userId;
    }

    @NotNull
    public final String getNickname() {
      return Nickname;
    }

    public final void setNickname(@NotNull String nickname) {
      Intrinsics.checkParameterIsNotNull(nickname, "<set-?>");
      Nickname = nickname;
    }

    @NotNull
    public final String getReceiveName() {
      return ReceiveName;
    }

    public final void setReceiveName(@NotNull String receiveName) {
      Intrinsics.checkParameterIsNotNull(receiveName, "<set-?>");
      ReceiveName = receiveName;
    }

    @NotNull
    public final String getReceivePhone() {
      return ReceivePhone;
    }

    public final void setReceivePhone(@NotNull String receivePhone) {
      Intrinsics.checkParameterIsNotNull(receivePhone, "<set-?>");
      ReceivePhone = receivePhone;
    }

    @NotNull
    public final String getReceiveAddress() {
      return ReceiveAddress;
    }

    public final void setReceiveAddress(@NotNull String receiveAddress) {
      Intrinsics.checkParameterIsNotNull(receiveAddress, "<set-?>");
      ReceiveAddress = receiveAddress;
    }

    @NotNull
    public final String getExpressName() {
      return ExpressName;
    }

    public final void setExpressName(@NotNull String expressName) {
      Intrinsics.checkParameterIsNotNull(expressName, "<set-?>");
      ExpressName = expressName;
    }

    @NotNull
    public final String getExpressNo() {
      return ExpressNo;
    }

    public final void setExpressNo(@NotNull String expressNo) {
      Intrinsics.checkParameterIsNotNull(expressNo, "<set-?>");
      ExpressNo = expressNo;
    }
  }
}
