/*
 * Loads Velocity templates from the device file system, building on Velocity's file loader.
 * commonInit pulls Android Resources and a Context out of the runtime's property and
 * application-attribute stores. getResourceStream opens a template as a buffered file stream, and
 * resourceExists probes through the inherited lookup. The modification checks are stubbed, so the
 * engine treats every loaded template as unchanged.
 */
package com.dalmerex.velocity;

import android.content.Context;
import android.content.res.Resources;

import com.dalmerex.logging.NAMLog;
import com.dalmerex.utils.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.apache.commons.collections.ExtendedProperties;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.RuntimeServices;
import org.apache.velocity.runtime.resource.Resource;
import org.apache.velocity.runtime.resource.loader.FileResourceLoader;

public class AndroidResourceLoader extends FileResourceLoader {
	
    private static final String TAG = AndroidResourceLoader.class.getName();

	private Resources resources;
	private String packageName;
	private Context context;

    @Override
	public void commonInit(RuntimeServices rs, ExtendedProperties configuration) {
		super.commonInit(rs, configuration);
		// Expects the Resources object under this property key and the Context under the "context"
		// application attribute, both registered on the runtime before it initializes this loader.
		resources = (Resources)rs.getProperty("android.content.res.Resources");
		packageName = "com.dalmerex";
		context = (Context)rs.getApplicationAttribute("context");
	}

    /**
     * Returning 0 here, and false from isSourceModified, means the engine's cache never sees a
     * newer template.
     */
    @Override
	public long getLastModified(Resource resource) {
        return 0;
    }


    /**
     * Returns null if the file doesn't exist.
     */
    public InputStream getResourceStream(String templateName, File templateFile, File templateFolder) {
    	
    	
        // 16 * 1024 gives a 16384-byte read buffer.
        int buffersize = 16 * 1024;
        InputStream is = null; 
        	try {
        		// An empty name means templateFile is the template itself; otherwise the name is
        		// resolved relative to templateFolder.
        		if (TextUtils.isEmpty(templateName)) {
        		is = new BufferedInputStream( new FileInputStream(templateFile), buffersize);
        		} else {
        			is = new  BufferedInputStream(new FileInputStream(new File (templateFolder, templateName)), buffersize);
                }
        	} catch (FileNotFoundException e) {
        		// A missing file is only logged and leaves is null, which is the documented
        		// result.
        		NAMLog.e(TAG, "File Not Found:", e);
            }	
     
        return is;
    }

    @Override
    public boolean isSourceModified(Resource resource) {
        return false;
    }
    
    /**
     * Checks to see whether a resource exists.
     */
    @Override
    public boolean resourceExists(String templateName) {
        // Existence is tested by trying to open the template through the inherited single-argument
        // lookup, which throws for a missing template; the engine asks this at init.
        try {
            return getResourceStream(templateName) != null;
        } catch (ResourceNotFoundException e) {
            return false;
        }
    }

}
