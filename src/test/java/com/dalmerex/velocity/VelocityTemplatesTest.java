/*
 * Writes a one-line template into a private app folder, builds a Velocity engine whose only
 * resource loader is AndroidResourceLoader pointed at that folder, and checks that rendering the
 * template substitutes both context values.
 */
package com.dalmerex.velocity;

import static org.junit.Assert.*;

import android.app.Application;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.RuntimeConstants;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.StringWriter;

@RunWith(RobolectricTestRunner.class)
public class VelocityTemplatesTest {

    @Test
    public void anEngineOnTheAndroidLoaderRendersATemplateFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File folder = app.getDir("velocity", 0);
        FileWriter template = new FileWriter(new File(folder, "share_coupon.vm"));
        template.write("Save $value at $store!");
        template.close();

        VelocityEngine engine = new VelocityEngine();
        // The name given to RESOURCE_LOADER sets the prefix of the two keys below, so renaming it
        // means renaming those keys too.
        engine.setProperty(RuntimeConstants.RESOURCE_LOADER, "android");
        engine.setProperty("android.resource.loader.class", AndroidResourceLoader.class.getName());
        engine.setProperty("android.resource.loader.path", folder.getPath());
        engine.setProperty(RuntimeConstants.RUNTIME_LOG_LOGSYSTEM, new VelocityLogger());
        engine.setApplicationAttribute("context", app);
        engine.init();

        VelocityContext values = new VelocityContext();
        // The value itself holds a dollar sign, which appears as is in the output because Velocity
        // does not parse inserted values again.
        values.put("value", "$1.00");
        values.put("store", "Fresh Market");
        StringWriter out = new StringWriter();
        engine.getTemplate("share_coupon.vm").merge(values, out);
        assertEquals("Save $1.00 at Fresh Market!", out.toString());
    }
}
