// Stand-in for the DuoKeMeng channel SDK (cc.dkmproxy, not served by any registry): only the
// members SDK_DuoKeMeng and its splash call. Its sign-in and billing services are not rebuilt.
package cc.dkmproxy.framework.bean;

public class AkRoleParam extends AkParam {
    public void setRoleId(String roleId) {
        put("roleId", roleId);
    }

    public void setRoleName(String roleName) {
        put("roleName", roleName);
    }

    public void setRoleLevel(int roleLevel) {
        put("roleLevel", roleLevel);
    }

    public void setServerId(String serverId) {
        put("serverId", serverId);
    }

    public void setServerName(String serverName) {
        put("serverName", serverName);
    }

    public void setRoleCreateTime(String roleCreateTime) {
        put("roleCreateTime", roleCreateTime);
    }
}
