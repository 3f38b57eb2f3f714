package frame.image;

import android.content.Context;
import android.net.Uri;

import cn.pelderix.meetoftuhao.StringDecoder;

import com.facebook.cache.disk.b;
import com.facebook.common.internal.i;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.c.q;
import com.facebook.imagepipeline.common.c;
import com.facebook.imagepipeline.d.h;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

public class ImageLoader {

    private static h pipeline;
    private static final String diskCacheName= StringDecoder.decode("");
    private static final int maxMemory= (int)Runtime.getRuntime().maxMemory();
    public static final int memoryCacheSize=maxMemory/4;

    public static h getPipeline(Context context){
        if(pipeline==null){
            pipeline=createPipeline(context);
        }
        return pipeline;
    }

    private static h createPipeline(Context context){
        final q memoryConfig=new q(
                memoryCacheSize,
                Integer.MAX_VALUE,
                memoryCacheSize,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE);
        i<q> supplier=new i<q>() {
            @Override
            public q b() {
                return getMemoryConfig();
            }

            public q getMemoryConfig(){
                return memoryConfig;
            }
        };
        File fileDir;

        fileDir=context.getExternalFilesDir(null);
        if(fileDir==null){
            fileDir=context.getApplicationContext().getCacheDir();
        }
        b diskConfig=b.a(context).a(fileDir).a(diskCacheName)
                .a(100*1024*1024L).b(40*1024*1024L).c(10*1024*1024L)
                .a();

        return h.a(context).a(supplier).a(diskConfig).b();

    }

    public static com.facebook.drawee.c.a loadImage(SimpleDraweeView simpleDraweeView, Uri uri,int width,int height){
        ImageRequest request= ImageRequestBuilder.a(uri).a(new c(width, height))
                .a(true).l();
        return ((com.facebook.drawee.backends.pipeline.c)((com.facebook.drawee.backends.pipeline.c)com.facebook.drawee.backends.pipeline.a.a()
                .a(simpleDraweeView.getController())).b(request)).j();
    }

}
