package com.galtavo.app;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import dalvik.system.DexFile;

/**
 * Robolectric runs the app from class files, not from a dex: this lists the app's model classes
 * from the class path where Sugar ORM looks for its record classes in the dex.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    private static final String MODELS = "com/galtavo/app/data";

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected Enumeration<String> entries() {
        List<String> names = new ArrayList<>();
        URL folder = ShadowDexFile.class.getClassLoader().getResource(MODELS);
        String[] files = folder == null ? null : new File(folder.getPath()).list();
        if (files != null)
            for (String file : files)
                if (file.endsWith(".class"))
                    names.add(MODELS.replace('/', '.') + "." + file.substring(0, file.length() - 6));
        return Collections.enumeration(names);
    }
}
