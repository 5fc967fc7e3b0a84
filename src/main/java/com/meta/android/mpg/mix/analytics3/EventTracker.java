/*
 * Records SDK analytics events for login, account binding, password reset, welfare, SVIP,
 * messaging, real-name checks and play time. Each public method creates one event by name through
 * EventBuilder.create, adds parameters with put or putAll, and calls send last. Some values are
 * reshaped by private helpers before they are added: login types are parsed to numbers, phone
 * numbers are masked, and welfare fields are flattened into a map. Account, game and
 * host-environment state is read from the AccountManager, GameManager and HostEnv singletons when
 * each method runs, so the value sent is whatever those singletons hold at that moment.
 */
package com.meta.android.mpg.mix.analytics3;

import android.text.TextUtils;

import com.meta.android.mpg.mix.account.AccountManager;
import com.meta.android.mpg.mix.env.HostEnv;
import com.meta.android.mpg.mix.game.GameManager;
import com.meta.android.mpg.mix.util.StringUtil;
import com.meta.android.mpg.mix.welfare.AwardInfo;
import com.meta.android.mpg.mix.welfare.WelfareInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK 各类事件埋点统一入口。
 */
public final class EventTracker {

    //新用户 new_user 1-新用户 0-老用户
    public static void trackNewUser(boolean newUser) {
        // The boolean is turned into the number 1 or 0 before it is sent, so a true argument is
        // recorded as 1 and false as 0.
        EventBuilder.create("event_intermodal_sdk_new_user")
                .put("new_user", newUser ? 1:0)
                .send();
    }

    //新增有效用户 new_user
    public static void trackNewEffectiveUser(int newUser) {
        EventBuilder.create("event_intermodal_sdk_new_effective_user")
                .put("new_user", newUser)
                .send();
    }

    //绑定手机号面板展示 is_modify 是否为修改绑定手机号 from 来源
    public static void trackBindPhoneShow(boolean isModify,String from) {
        // Here is_modify is added as the raw boolean. The bind-phone result and bind-phone events
        // send the same key as the string "1" or "0", so anything that reads these events sees two
        // different types for one key.
        EventBuilder.create("event_intermodal_sdk_bind_phone_show")
                .put("is_modify", isModify)
                .put("from",from)
                .send();
    }

    //执行绑定手机号后 is_modify 是否为修改绑定手机号 result 结果 reason 成功或失败原因 from 来源
    public static void trackBindPhoneResult(boolean isModify,String result,String reason,String from) {
        // is_modify is sent as the string "1" or "0" rather than a boolean. The result, reason and
        // from values are added exactly as passed in.
        EventBuilder.create("event_intermodal_sdk_bind_phone_result")
                .put("is_modify", isModify ? "1":"0")
                .put("result", result)
                .put("reason",reason)
                .put("from",from)
                .send();
    }

    //修改绑定短信验证
    public static void trackModifyBindSmsVerify() {
        EventBuilder.create("event_intermodal_sdk_modify_bind_sms_verify")
                .send();
    }

    //修改绑定短信验证结果
    public static void trackModifyBindSmsVerifyResult(String result,String reason) {
        EventBuilder.create("event_intermodal_sdk_modify_bind_sms_verify_result")
                .put("result", result)
                .put("reason",reason)
                .send();
    }

    //忘记密码页面展示 is_modify 是否为修改绑定手机号
    public static void trackForgetPasswordShow(boolean isModify) {
        EventBuilder.create("event_intermodal_sdk_forget_password_show")
                .put("is_modify", isModify)
                .send();
    }

    //忘记密码校验绑定
    public static void trackForgetPasswordCheckBind() {
        EventBuilder.create("event_intermodal_sdk_forget_password_check_bind")
                .send();
    }

    //忘记密码校验绑定结果 result 结果 reason 原因
    public static void trackForgetPasswordCheckBindResult(String result,String reason) {
        EventBuilder.create("event_intermodal_sdk_forget_password_check_bind_result")
                .put("result", result)
                .put("reason",reason)
                .send();
    }

    //发送验证码 sms_type 验证码类型
    public static void trackSendSmsCode(String smsType) {
        EventBuilder.create("event_intermodal_sdk_send_sms_code")
                .put("sms_type", smsType)
                .send();
    }

    //发送验证码结果 result 结果 reason 原因
    public static void trackSendSmsCodeResult(String smsType, String result, String reason) {
        EventBuilder.create("event_intermodal_sdk_send_sms_code_result")
                .put("sms_type", smsType)
                .put("result", result)
                .put("reason",reason)
                .send();
    }

    //忘记密码短信验证
    public static void trackForgetPasswordSmsVerify() {
        EventBuilder.create("event_intermodal_sdk_forget_password_sms_verify")
                .send();
    }

    //忘记密码短信验证结果 result 结果 reason 原因
    public static void trackForgetPasswordSmsVerifyResult(String result,String reason) {
        EventBuilder.create("event_intermodal_sdk_forget_password_sms_verify_result")
                .put("result", result)
                .put("reason",reason)
                .send();
    }

    //忘记密码重置密码
    public static void trackResetPassword() {
        EventBuilder.create("event_intermodal_sdk_forget_password_reset_password")
                .send();
    }

    //忘记密码设置新密码结果 result 结果 reason 原因
    public static void trackResetPasswordResult(String result,String reason) {
        EventBuilder.create("event_intermodal_sdk_forget_password_reset_password_result")
                .put("result", result)
                .put("reason",reason)
                .send();
    }

    //登录 login_type 登录方式（数字） phone 脱敏后的手机号 code
    public static void trackLogin(String loginType,String phone,String code) {
        // login_type goes through toLongOrDefault, so a text value such as "2" is sent as the
        // number 2, and anything that cannot be parsed is sent as 1. The phone number is masked
        // before it is added, while code is passed on unchanged.
        EventBuilder.create("event_intermodal_sdk_login")
                .put("login_type",toLongOrDefault(loginType))
                .put("phone",maskPhone(phone))
                .put("code",code)
                .send();
    }

    //登录失败 err_code err_msg
    public static void trackLoginFail(String loginType,int errCode,Object errMsg) {
        // errMsg is declared as Object and is added without any conversion, so its type in the
        // event depends on the caller. login_type follows the same parse-or-1 rule as the login
        // event.
        EventBuilder.create("event_intermodal_sdk_login_fail")
                .put("login_type",toLongOrDefault(loginType))
                .put("err_code",errCode)
                .put("err_msg",errMsg)
                .send();
    }

    //登录成功 phone 当前账号脱敏后的手机号
    public static void trackLoginSuccess(String loginType) {
        // The phone number is not a parameter here. It is read from AccountManager when the method
        // runs and then masked, so it reflects whichever account is current at that moment.
        EventBuilder.create("event_intermodal_sdk_login_success")
                .put("login_type",toLongOrDefault(loginType))
                .put("phone",maskPhone(AccountManager.getInstance().getPhone()))
                .send();
    }

    //解析失败时默认为1
    private static long toLongOrDefault(String loginType) {
        // Long.parseLong throws NumberFormatException for null, for an empty string, for
        // non-digits such as "abc", and for values beyond the long range. Every such case lands in
        // the catch block. For example, "3" returns 3, while "" prints a stack trace and falls
        // through to the return of 1 below.
        try {
            return Long.parseLong(loginType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is the fallback for any input that could not be parsed, which means a missing login
        // type and a genuine type of 1 look the same in the data.
        return 1L;
    }

    //只登录 login_type 登录方式（数字）
    public static void trackLoginOnly(String loginType) {
        EventBuilder.create("event_intermodal_sdk_login_only")
                .put("login_type", toLongOrDefault(loginType))
                .send();
    }

    //只登录结果 login_type 登录方式（数字） result 结果 reason 原因
    public static void trackLoginOnlyResult(String loginType,String result,String reason) {
        EventBuilder.create("event_intermodal_sdk_login_only_result")
                .put("login_type", toLongOrDefault(loginType))
                .put("result", result)
                .put("reason",reason)
                .send();
    }

    //登录结束时埋点
    public static void trackLoginFinished() {
        EventBuilder.create("event_intermodal_sdk_login_finished")
                .send();
    }

    //外部安装登录弹框展示 panel 面板
    public static void trackOutsideInstallLoginDialogShow(String panel) {
        EventBuilder.create("event_intermodal_sdk_outside_install_login_dialog_show")
                .put("panel", panel)
                .send();
    }

    //用户中心展示
    public static void trackUserCenterShow() {
        EventBuilder.create("event_intermodal_sdk_user_center_show")
                .send();
    }

    //用户中心点击 area 点击区域
    public static void trackUserCenterClick(String area) {
        EventBuilder.create("event_intermodal_sdk_user_center_click")
                .put("area", area)
                .send();
    }

    //反馈页面展示 from 来源
    public static void trackFeedBackShow(String from) {
        EventBuilder.create("event_intermodal_sdk_feed_back_show")
                .put("from", from)
                .send();
    }

    //游戏开启web 窗口 menu_title 开启web的按钮名称
    public static void trackBoxWebShow(String menuTitle) {
        EventBuilder.create("event_intermodal_sdk_box_web_show")
                .put("menu_title", menuTitle)
                .send();
    }

    //盒子展示
    public static void trackBoxShow() {
        EventBuilder.create("event_intermodal_sdk_box_show")
                .send();
    }

    //悬浮菜单点击 menu_name menu 对应的 name
    public static void trackFloatingMenuClick(String menuName) {
        EventBuilder.create("event_intermodal_sdk_floating_menu_click")
                .put("menu_name", menuName)
                .send();
    }

    //乐币页面展示
    public static void trackLecoinPageShow() {
        EventBuilder.create("event_intermodal_sdk_lecoin_page_show")
                .send();
    }

    //福利页面展示
    public static void trackWelfareReceivePageShow() {
        EventBuilder.create("event_intermodal_sdk_welfare_receive_page_show")
                .send();
    }

    //福利点击
    public static void trackWelfareItemClick(WelfareInfo welfare) {
        // buildWelfareParams never returns null. For a null welfare it returns an empty map, so
        // putAll adds nothing and the event is sent with no welfare fields.
        EventBuilder.create("event_intermodal_sdk_welfare_item_click")
                .putAll(buildWelfareParams(welfare))
                .send();
    }

    //我的福利点击 welfare_type 福利类型
    public static void trackMyWelfareClick(String welfareType) {
        EventBuilder.create("event_intermodal_sdk_my_welfare_click")
                .put("welfare_type", welfareType)
                .send();
    }

    //福利按钮点击 action_type 操作类型
    public static void trackWelfareActionClick(int actionType,WelfareInfo welfare) {
        // action_type is added before the welfare fields. The welfare fields come from the same
        // builder helper that the click and captcha events use.
        EventBuilder.create("event_intermodal_sdk_welfare_action_click")
                .put("action_type", actionType)
                .putAll(buildWelfareParams(welfare))
                .send();
    }

    //点击福利领取成功/失败
    public static void trackWelfarePageReceiveButtonClick(WelfareInfo welfare,boolean verify,boolean success,String reason) {
        // The builder is kept in a local variable instead of being chained straight to send,
        // because reason is only added when it is present. result and verify are always sent, each
        // as a string: "success" or "fail" for result, and "1" or "0" for verify.
        EventBuilder builder = EventBuilder.create("event_intermodal_sdk_welfare_page_receive_button_click")
                .putAll(buildWelfareParams(welfare))
                .put("result",success ? "success":"fail")
                .put("verify",verify ? "1":"0");
        // TextUtils.isEmpty treats both null and "" as empty, so in either case the reason key is
        // left out of the event rather than being sent blank.
        if (!TextUtils.isEmpty(reason)) {
            builder.put("reason",reason);
        }
        builder.send();
    }

    /**
     * Builds a new HashMap on every call, and only the keys whose source values are present are
     * added. For example, a coupon welfare with activityId "a1", actType "c" and a first award
     * goodsId "g9" gives the keys activity_id, goods_type and coupon_id. The map is mutable, and
     * every caller here passes it straight to putAll.
     */
    public static Map<String, Object> buildWelfareParams(WelfareInfo welfare) {
        Map<String, Object> params = new HashMap<>();
        if (welfare == null) {
            return params;
        }
        if (!TextUtils.isEmpty(welfare.activityId)) {
            // 活动id
            params.put("activity_id",welfare.activityId);
        }
        if (!TextUtils.isEmpty(welfare.actType)) {
            // 奖励类型
            params.put("goods_type",welfare.actType);
        }
        // Only the first entry of the award list is looked at. Any later awards add nothing to the
        // map.
        List<AwardInfo> awardList = welfare.awardList;
        if (awardList != null && !awardList.isEmpty()) {
            AwardInfo award = awardList.get(0);
            if (award != null && !TextUtils.isEmpty(award.goodsId)) {
                // The first award's goodsId is stored under coupon_id for coupon welfare and under
                // prop_id for CD-key welfare. For any other welfare type, no award id is added at
                // all.
                if (welfare.isCouponType()) {
                    // 代金券ID
                    params.put("coupon_id",award.goodsId);
                } else if (welfare.isCdKeyType()) {
                    // 道具id
                    params.put("prop_id",award.goodsId);
                }
            }
        }
        // Unlike the other keys, activity_name has no emptiness check. For link-type welfare, the
        // name is put into the map whatever its value.
        if (welfare.isLinkType()) {
            // 链接活动标题
            params.put("activity_name",welfare.name);
        }
        return params;
    }

    //领取福利前验证弹框展示
    public static void trackCaptchaDialogShow(WelfareInfo welfare) {
        EventBuilder.create("event_intermodal_sdk_captcha_dialog_show")
                .putAll(buildWelfareParams(welfare))
                .send();
    }

    //11位手机号中间四位打码
    private static String maskPhone(String phone) {
        // Only strings of exactly 11 characters are masked. null, shorter or longer values, for
        // example a number with a country-code prefix, are returned exactly as given.
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        // Keeps characters 0–2 and 7–10 and replaces characters 3–6 with four asterisks. For
        // example, "13812345678" becomes "138****5678". The characters themselves are not checked
        // to be digits.
        return phone.substring(0, 3) + "****" + phone.substring(7, 11);
    }

    //用户协议展示
    public static void trackUserAgreementShow() {
        EventBuilder.create("event_intermodal_sdk_user_agreement_show")
                .send();
    }

    //登录面板点击 area 点击区域
    public static void trackLoginPanelClick(String area) {
        EventBuilder.create("event_intermodal_sdk_login_panel_click")
                .put("area", area)
                .send();
    }

    //用户协议结果 result 结果
    public static void trackUserAgreementResult(String result) {
        EventBuilder.create("event_intermodal_sdk_user_agreement_result")
                .put("result", result)
                .send();
    }

    //实名检查
    public static void trackRealNameCheck() {
        EventBuilder.create("event_intermodal_sdk_real_name_check")
                .send();
    }

    //历史账号弹框点击 area 点击区域
    public static void trackHistoryLoginClick(String area) {
        EventBuilder.create("event_intermodal_sdk_history_login_click")
                .put("area", area)
                .send();
    }

    //点击历史账号弹框登录
    public static void trackHistoryLoginLogin() {
        EventBuilder.create("event_intermodal_sdk_history_login_login")
                .send();
    }

    //历史账号登录结果 result 结果 reason 原因
    public static void trackHistoryLoginLoginResult(String result,String reason) {
        EventBuilder.create("event_intermodal_sdk_history_login_login_result")
                .put("result",result)
                .put("reason",reason)
                .send();
    }

    //SVIP页面展示 is_svip: yes-是,no-不是;
    public static void trackSvipPageShow() {
        // This produces the same yes/no value as getSvipState, computed inline. It is read from
        // AccountManager when the page-show event fires.
        String isSvip = AccountManager.getInstance().isSvip() ? "yes":"no";
        EventBuilder.create("event_intermodal_sdk_svip_page_show")
                .put("is_svip",isSvip)
                .send();
    }

    //领取SVIP礼包 is_svip: yes-是,no-不是;
    public static void trackSvipReceiveButtonClick() {
        EventBuilder.create("event_intermodal_sdk_svip_receive_button_click")
                .put("is_svip",getSvipState())
                .send();
    }

    /**
     * Reads the SVIP flag from AccountManager on each call and turns it into "yes" or "no". The
     * value sent therefore reflects the account state when the event is created, not when the page
     * was opened.
     */
    private static String getSvipState() {
        return AccountManager.getInstance().isSvip() ? "yes":"no";
    }

    //查看SVIP介绍 is_svip: yes-是,no-不是;
    public static void trackSvipIntroClick() {
        EventBuilder.create("event_intermodal_sdk_svip_intro_click")
                .put("is_svip",getSvipState())
                .send();
    }

    //开通SVIP提醒 is_svip: yes,no;
    public static void trackSvipRemindPageShow() {
        EventBuilder.create("event_intermodal_sdk_svip_remind_page_show")
                .put("is_svip",getSvipState())
                .send();
    }

    //消息列表展示
    public static void trackMessageListShow() {
        EventBuilder.create("event_intermodal_sdk_message_list_show")
                .send();
    }

    //消息面板展示
    public static void trackMessagePanelShow() {
        EventBuilder.create("event_intermodal_sdk_message_panel_show")
                .send();
    }

    //消息面板点击 message_id 消息id
    public static void trackMessagePanelClick(String messageId) {
        EventBuilder.create("event_intermodal_sdk_message_panel_click")
                .put("message_id",messageId)
                .send();
    }

    //消息列表条目点击 message_id 消息id
    public static void trackMessageItemClick(String messageId) {
        EventBuilder.create("event_intermodal_sdk_message_item_click")
                .put("message_id",messageId)
                .send();
    }

    //消息列表点击刷新
    public static void trackMessageRefreshClick() {
        EventBuilder.create("event_intermodal_sdk_message_refresh_click")
                .send();
    }

    //添加专属客服QQ按钮点击
    public static void trackAddExclusiveServiceQqClick() {
        EventBuilder.create("event_intermodal_sdk_add_exclusive_service_qq_button_click")
                .send();
    }

    //注册账号
    public static void trackRegisterAccount() {
        EventBuilder.create("event_intermodal_sdk_register_account")
                .send();
    }

    //注册账号结果 result 结果 reason 原因
    public static void trackRegisterAccountResult(String result,String reason) {
        EventBuilder.create("event_intermodal_sdk_register_account_result")
                .put("result",result)
                .put("reason",reason)
                .send();
    }

    //获取随机账号
    public static void trackGetRandomAccount() {
        EventBuilder.create("event_intermodal_sdk_get_random_account")
                .send();
    }

    //获取随机账号结果 result 结果 reason 原因
    public static void trackGetRandomAccountResult(String result,String reason) {
        EventBuilder.create("event_intermodal_sdk_get_random_account_result")
                .put("result",result)
                .put("reason",reason)
                .send();
    }

    //客服中心页面展示
    public static void trackCustomerServiceCenterShow() {
        EventBuilder.create("event_intermodal_sdk_customer_service_center_show")
                .send();
    }

    //悬浮球展示
    public static void trackFloatingBallShow() {
        EventBuilder.create("event_intermodal_sdk_floating_ball_show")
                .send();
    }

    //用户中心未绑定弹框展示
    public static void trackUserCenterNotBindDialogShow() {
        EventBuilder.create("event_intermodal_sdk_user_center_not_bind_dialog_show")
                .send();
    }

    //token失效
    public static void trackTokenInvalid() {
        EventBuilder.create("event_intermodal_sdk_token_invalid")
                .send();
    }

    //绑定手机号 is_modify 是否为修改绑定手机号
    public static void trackBindPhone(boolean isModify) {
        EventBuilder.create("event_intermodal_sdk_bind_phone")
                .put("is_modify",isModify ? "1":"0")
                .send();
    }

    //社区tab展示 gamename 游戏名
    public static void trackShowCommunityTab() {
        // The game name comes from GameManager's current game info and is passed through
        // StringUtil.format before it is sent. The click event below builds the same value in the
        // same way.
        EventBuilder.create("event_intermodal_sdk_show_community_tab")
                .put("gamename",StringUtil.format(GameManager.getInstance().getGameInfo().name))
                .send();
    }

    //社区tab点击 gamename 游戏名
    public static void trackClickCommunityTab() {
        EventBuilder.create("event_intermodal_sdk_click_community_tab")
                .put("gamename",StringUtil.format(GameManager.getInstance().getGameInfo().name))
                .send();
    }

    //用户授权 environment 运行环境
    public static void trackUserAuthorize() {
        // environment is a Chinese label: the sandbox label when HostEnv says the game runs in the
        // host app, otherwise the external install label.
        EventBuilder.create("event_intermodal_sdk_user_authorize")
                .put("environment",HostEnv.getInstance().isInHostApp() ? "沙盒环境":"外部安装")
                .send();
    }

    //用户授权结果 result 结果
    public static void trackUserAuthorizeResult(String result) {
        EventBuilder.create("event_intermodal_sdk_user_authorize_result")
                .put("result",result)
                .send();
    }

    //记录错误 reason 错误原因
    public static void trackRecordError(String reason) {
        EventBuilder.create("event_intermodal_sdk_record_error")
                .put("reason",reason)
                .send();
    }

    //实名弹框展示 page_type 页面类型
    public static void trackRealNameDialogShow(String dialogType, Map<String, Object> map) {
        // page_type is added first, and the caller's map entries are added after it. Any extra
        // dimensions therefore go into the same event alongside the dialog type.
        EventBuilder builder = EventBuilder.create("event_intermodal_sdk_real_name_dialog_show")
                .put("page_type",dialogType);
        // A null or empty map is skipped, so the event then carries only page_type.
        if (map != null && !map.isEmpty()) {
            builder.putAll(map);
        }
        builder.send();
    }

    //实名弹框点击 area 点击区域
    public static void trackRealNameDialogClick(String area) {
        EventBuilder.create("event_intermodal_sdk_real_name_dialog_click")
                .put("area",area)
                .send();
    }

    //实名限制弹框展示 dialog_type 弹框类型
    public static void trackRealNameLimitDialogShow(String dialogType) {
        EventBuilder.create("event_intermodal_sdk_real_name_limit_dialog_show")
                .put("dialog_type",dialogType)
                .send();
    }

    //实名限制弹框结果 btn 点击的按钮
    public static void trackRealNameLimitDialogResult(String btn) {
        EventBuilder.create("event_intermodal_sdk_real_name_limit_dialog_result")
                .put("btn",btn)
                .send();
    }

    //实名制合规开始调用
    public static void trackRealNameCompliance() {
        EventBuilder.create("event_intermodal_sdk_real_name_compliance")
                .send();
    }

    //实名制合规成功 result_type 结果类型
    public static void trackRealNameComplianceSuccess(String resultType) {
        EventBuilder.create("event_intermodal_sdk_real_name_compliance_success")
                .put("result_type",resultType)
                .send();
    }

    //实名制合规失败 code - 接口 code，message - 具体的失败原因
    public static void trackRealNameComplianceFailed(int code, String message) {
        EventBuilder.create("event_intermodal_sdk_real_name_compliance_failed")
                .put("code",code)
                .put("message",message)
                .send();
    }

    //实名制控制开始调用
    public static void trackRealNameControl() {
        EventBuilder.create("event_intermodal_sdk_real_name_control")
                .send();
    }

    //实名制控制检测命中/没有命中 hit - 命中/没有命中
    public static void trackRealNameControlSuccess(boolean hit) {
        // The boolean is turned into one of two fixed text labels instead of being sent as true or
        // false.
        EventBuilder.create("event_intermodal_sdk_real_name_control_success")
                .put("hit",hit ? "命中":"没有命中")
                .send();
    }

    //实名制控制失败 code - 接口 code，message - 具体的失败原因
    public static void trackRealNameControlFailed(int code, String message) {
        EventBuilder.create("event_intermodal_sdk_real_name_control_failed")
                .put("code",code)
                .put("message",message)
                .send();
    }

    //实名认证
    public static void trackRealNameAuthentication(Map<String,Object> params) {
        // The event carries only what the caller passes in the map. A null or empty map produces
        // an event with no parameters.
        EventBuilder builder = EventBuilder.create("event_intermodal_sdk_real_name_authentication");
        if (params != null && !params.isEmpty()) {
            builder.putAll(params);
        }
        builder.send();
    }

    //实名认证成功 from 来源 age - 年龄
    public static void trackRealNameAuthenticationSuccess(String from,Map<String,Object> params) {
        // age is read from AccountManager's real-name info when the method runs, which assumes the
        // verification result has already been stored there. The caller's extra params are added
        // after from and age.
        EventBuilder builder = EventBuilder.create("event_intermodal_sdk_real_name_authentication_success")
                .put("from",from)
                .put("age",AccountManager.getInstance().getRealNameInfo().age);
        if (params != null && !params.isEmpty()) {
            builder.putAll(params);
        }
        builder.send();
    }

    //实名认证失败 reason 失败原因 from 来源
    public static void trackRealNameAuthenticationFail(String reason,String from,Map<String,Object> params) {
        // A null reason is replaced with "" so the key is always present, while from is added
        // exactly as passed in.
        EventBuilder builder = EventBuilder.create("event_intermodal_sdk_real_name_authentication_fail")
                .put("reason", reason == null ? "":reason)
                .put("from",from);
        if (params != null && !params.isEmpty()) {
            builder.putAll(params);
        }
        builder.send();
    }

    //无弹框实名认证
    public static void trackRealNameAuthenticationWithoutUi() {
        EventBuilder.create("event_intermodal_sdk_real_name_authentication_without_ui")
                .send();
    }

    //切换账号结果 from 来源 result 结果 reason 原因
    public static void trackSwitchAccountResult(int from,String result,String reason) {
        // from arrives as an int and is turned into a string by concatenating it with "", so 2 is
        // sent as "2".
        EventBuilder.create("event_intermodal_sdk_switch_account_result")
                .put("from","" + from)
                .put("result",result)
                .put("reason",reason)
                .send();
    }

    //用户游戏时长 activity_play_time 与 play_time 均为同一时长
    public static void trackUserPlayTime(long playTime) {
        // Negative durations are dropped without sending anything. Zero is still sent. For
        // example, -5 sends nothing, while 0 sends an event with both time keys set to 0.
        if (playTime < 0) {
            return;
        }
        EventBuilder.create("event_intermodal_sdk_user_play_time")
                .put("activity_play_time",playTime)
                .put("play_time",playTime)
                .send();
    }

    /**
     * Both identifiers are sent as passed in. Nothing checks that they differ, so equal or null
     * values still produce an event.
     */
    public static void trackUserChanged(String oldUuid, String newUuid) {
        EventBuilder.create("event_intermodal_sdk_user_changed")
                .put("old_uuid", oldUuid)
                .put("new_uuid", newUuid)
                .send();
    }
}
