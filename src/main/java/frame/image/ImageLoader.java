/*
 * Builds one shared Fresco pipeline configuration and a drawee controller for each view.
 * getPipeline creates the config on its first call and returns that same object afterwards, so
 * only the first context passed shapes it. The config pairs a bitmap memory cache bounded by
 * memoryCacheSize with a size-capped disk cache in app-specific external storage, falling back to
 * the internal cache directory. loadImage builds a request that decodes at a reduced size and
 * renders progressively.
 */
package frame.image;

import android.content.Context;
import android.net.Uri;

import cn.pelderix.meetoftuhao.StringDecoder;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

public class ImageLoader {

    private static ImagePipelineConfig pipeline;
    private static final String diskCacheName= StringDecoder.decode("");
    private static final int maxMemory= (int)Runtime.getRuntime().maxMemory();
    /**
     * A quarter of the heap limit; for example, a 256 MB limit gives a 64 MB cache.
     */
    public static final int memoryCacheSize=maxMemory/4;

    public static ImagePipelineConfig getPipeline(Context context){
        if(pipeline==null){
            pipeline=createPipeline(context);
        }
        return pipeline;
    }

    private static ImagePipelineConfig createPipeline(Context context){
        // Caps total cached bytes and eviction-queue bytes at memoryCacheSize, while leaving entry
        // counts and the size of a single entry unbounded.
        final MemoryCacheParams memoryConfig=new MemoryCacheParams(
                memoryCacheSize,
                Integer.MAX_VALUE,
                memoryCacheSize,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE);
        // Returns the same params object on every call, so the memory limits stay fixed for the
        // life of the pipeline.
        Supplier<MemoryCacheParams> supplier=new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                return getMemoryConfig();
            }

            public MemoryCacheParams getMemoryConfig(){
                return memoryConfig;
            }
        };
        File fileDir;

        // This returns null when shared storage is unavailable, hence the fallback to the internal
        // cache directory.
        fileDir=context.getExternalFilesDir(null);
        if(fileDir==null){
            fileDir=context.getApplicationContext().getCacheDir();
        }
        // The disk cache is capped at 100 MiB, shrinking to 40 MiB when disk space is low and 10
        // MiB when it is very low.
        DiskCacheConfig diskConfig=DiskCacheConfig.newBuilder(context).setBaseDirectoryPath(fileDir).setBaseDirectoryName(diskCacheName)
                .setMaxCacheSize(100*1024*1024L).setMaxCacheSizeOnLowDiskSpace(40*1024*1024L).setMaxCacheSizeOnVeryLowDiskSpace(10*1024*1024L)
                .build();

        return ImagePipelineConfig.newBuilder(context).setBitmapMemoryCacheParamsSupplier(supplier).setMainDiskCacheConfig(diskConfig).build();

    }

    /**
     * Passes the view's current controller in as the old one so Fresco can reuse it. The new
     * controller is only returned, not attached, so the caller must set it on the view.
     */
    public static AbstractDraweeController loadImage(SimpleDraweeView simpleDraweeView, Uri uri,int width,int height){
        ImageRequest request= ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(width, height))
                .setProgressiveRenderingEnabled(true).build();
        return Fresco.newDraweeControllerBuilder()
                .setOldController(simpleDraweeView.getController()).setImageRequest(request).build();
    }

}
