/*
 * Process-wide static holders for the session's token, role JSON and oauth list; each is null
 * until assigned.
 */
package core.base.data;

import java.util.List;

/**
 * 当前会话的数据
 */
public class SessionData {
    public static String userToken;
    public static String roleInfoJson;
    public static List<String> oauthList;
}
