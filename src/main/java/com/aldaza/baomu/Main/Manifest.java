/*
 * Holds, as a constant, a custom permission name scoped to this app's package.
 */
package com.aldaza.baomu.Main;

public final class Manifest {

    public final static class permission {

        public static final String Main = "getui.permission.GetuiService.com.aldaza.baomu.Main";
    }

}
