/*
 * Pairs Android permission names with explanatory text and keeps a per-instance count of denials,
 * for use by PermissionUtil. The name-to-details map is static, so every Permission instance
 * shares one set of keys. Removing a permission through one instance removes it for all of them.
 * Subclasses fill the map from the constructor through setPermissionsDetails. callBack is what
 * runs once the request flow finishes.
 */
package com.belrevex.open.fastaccess.channel.permission;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class Permission {

	/**
	 * An empty or null value never overwrites existing non-empty details, and put returns null in
	 * that case. For example, put("A","x") followed by put("A","") leaves "x". An empty value is
	 * still stored for a key that has no details yet.
	 */
	private static final Map<String, String> permissions = new HashMap<String, String>() {
		@Override
		public String put(String key, String value) {
			String s = get(key);
			if(TextUtils.isEmpty(value) && !TextUtils.isEmpty(s))
				return null;
			return super.put(key, value);
		}
    };
    /**
     * Raised by setDenied on each failed round. isDenied turns true once it reaches 2.
     */
    private int deniedTimes = 0;
    private String deniedWarn;

    public Permission() {
        this("以下权限为游戏使用时必须权限，需要设置为容许，否则会影响游戏运行");
    }

    public Permission(String deniedWarn) {
        this.deniedWarn = deniedWarn;
        // Runs the subclass hook while the base constructor is executing. An override therefore
        // runs before the subclass's own field initializers and should rely only on the map it is
        // given.
        setPermissionsDetails(permissions);
    }

    public static final void setPermissions(String permission,String details) {
        permissions.put(permission,details);
    }

    protected abstract void setPermissionsDetails(Map<String,String> details);

    public abstract void callBack();

    /**
     * Starts with deniedWarn and appends each non-empty details string on its own line. Entries
     * with empty text are skipped. The order follows HashMap iteration, which is not fixed.
     */
    public String getDetails() {
        Iterator<String> iterator = permissions.keySet().iterator();
        StringBuilder details = new StringBuilder();
        while(iterator.hasNext()) {
            String temp = permissions.get(iterator.next());
            if(!TextUtils.isEmpty(temp)) {
                details.append("\n").append(temp);
            }
        }

        return deniedWarn + details;
    }

    public String getDetailsByPermission(String permission) {
        return permissions.get(permission);
    }

    public String[] getPermissions() {
        // Returns a new array of the current keys. Callers such as PermissionUtil loop over this
        // snapshot while removing entries from the map itself.
        return permissions.keySet().toArray(new String[0]);
    }

    public boolean isDenied() {
        return deniedTimes >= 2;
    }

    public void removePermission(String permission) {
        permissions.remove(permission);
    }

    public void setDenied(){
        this.deniedTimes++;
    }
}
