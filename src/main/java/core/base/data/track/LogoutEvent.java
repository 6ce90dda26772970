package core.base.data.track;

/**
 * 退出登录时通过 EventBus 发出，SDK 的页面收到后关闭
 */
public class LogoutEvent {
}
