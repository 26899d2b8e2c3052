/*
 * Holds the custom permission name string used by the app.
 */
package com.galtavo.app;

public final class Manifest {  
    public static final class permission {  
        public static final java.lang.String C2D_MESSAGE = "com.galtavo.app.permission.C2D_MESSAGE";         
    };
}
