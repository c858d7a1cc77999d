// Stand-in for FloatWindow's PermissionListener (the library is not served here).
package com.yhao.floatwindow;

public interface PermissionListener {
    void onSuccess();

    void onFail();
}
