/*
 * Enumerates analytics event points, each pairing a code string, which value() returns for
 * reporting, with a description that desc() returns. Optional parameter keys, set only by the
 * three- and four-argument constructors, let buildParamMap turn attribute values into a key/value
 * map for an event. Every constant listed uses the two-argument constructor, so its parameter keys
 * stay null.
 */
package com.jalmerio.storybox.model;

import java.util.HashMap;

public enum UMPoint {

    Start_App("Start_App", "启动应用"),
    New_Start_App("New_Start_App", "新用户启动应用"),
    Login_Weixin_Click("Login_Weixin_Click", "点击微信登录按钮"),
    Login_Send_Code("Login_Send_Code", "点击发送验证码按钮"),
    Search_Click("Search_Click", "搜索"),
    Search_Result_Click("Search_Result_Click", "从搜索结果中点击"),
    Search_Popular("Search_Popular", "搜索页热门搜索"),
    Index_Search("Index_Search", "首页搜索框"),
    Mine_News_Click("Mine_News_Click", "点击我的消息"),
    Mine_Played_Click("Mine_Played_Click", "点击我听过的"),
    Mine_Like_Click("Mine_Like_Click", "点击我喜欢的"),
    Customer_Service_Click("Customer_Service_Click", "点击联系客服"),
    Set_Up_Click("Set_Up_Click", "点击设置按钮"),
    Head_Revise("Head_Revise", "点击修改头像"),
    Classroom_Invite_Friends("Classroom_Invite_Friends", "亲宝课堂_分享邀好友答"),
    QinBao_Achievement_Card("QinBao_Achievement_Card", "亲宝成就卡查看"),
    Classroom_Sharing_Achievements("Classroom_Sharing_Achievements", "听亲宝课堂_分享成就"),
    Personal_Data_Click("Personal_Data_Click", "点击修改个人资料"),
    Copy_CusService_Information("Copy_CusService_Information", "点击复制客服微信号"),
    Withdrawals_Click("Withdrawals_Click", "点击提现"),
    Recharge_Succ("Recharge_Succ", "充值成功状态"),
    Index_Activity_Close("Index_Activity_Close", "首页活动弹框关闭"),
    Collection_Click("Collection_Click", "点击收藏按钮"),
    /**
     * These three constants carry codes that differ from their constant names, so reporting must
     * go by value(), not name().
     */
    Label_Look_Click("Index_Watch", "看按钮"),
    Label_Listen_Click("Index_Listen", "听按钮"),
    Label_Speak_Click("Index_Speak", "讲按钮"),

    Speak_Done("Speak_Done", "讲我要讲"),

    Speak_My_Stuff("Speak_My_Stuff", "讲我的作品"),

    Baby_Completed("Baby_Completed", "添加宝贝完成填写");


    /**
     * Each call replaces the constant's map field with a fresh map and returns it; because an enum
     * constant is a single instance, that field holds only the map from the most recent call made
     * by any caller.
     */
    public HashMap<String, String> buildParamMap(String value1) {
        map = new HashMap<>();
        map.put(paramKey1, value1);
        return map;
    }

    /**
     * Same as the one-value form, with value2 stored under paramKey2 as well.
     */
    public HashMap<String, String> buildParamMap(String value1, String value2) {
        map = new HashMap<>();
        map.put(paramKey1, value1);
        map.put(paramKey2, value2);
        return map;
    }

    UMPoint(String code, String desc, String paramKey1, String paramKey2) {
        this.code = code;
        this.desc = desc;
        this.paramKey1 = paramKey1;
        this.paramKey2 = paramKey2;
    }

    UMPoint(String code, String desc, String paramKey1) {
        this.code = code;
        this.desc = desc;
        this.paramKey1 = paramKey1;
    }

    /**
     * Leaves both parameter keys null.
     */
    UMPoint(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    private String code;
    private String desc;
    private String paramKey1;
    private String paramKey2;

    private HashMap<String, String> map;

    public String value() {
        return this.code;
    }

    public String desc() {
        return this.desc;
    }

}
