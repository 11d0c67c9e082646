package garvidor.company.agaahimaali.Component;

import android.content.Context;

public class ProviderPermission {

    private static final ProviderPermission INSTANCE = new ProviderPermission();

    public static ProviderPermission instance() {
        return INSTANCE;
    }

    // True when storage can be read and written; otherwise the permission dialog opens.
    public boolean checkPermissionCheckEnvoirmentHide(Context context) {
        if (Global.checkPermissionReadEx(context) && Global.checkPermissionWriteEx(context)) {
            return true;
        }
        Global.permition();
        return false;
    }
}
