/*
 * A TimerTask can show a toast from a timer thread. Its run sends message 0 to a Handler, which
 * shows the toast on the thread whose looper the Handler was bound to.
 */
package com.jallalor.mtb.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jallalor.mtb.view.ToastView;

import java.util.TimerTask;

public class CheckTimer {
	private Context context;	
        
    /**
     * Built without a Looper, the Handler binds to the looper of the thread creating CheckTimer,
     * so construction needs a looper thread such as the main thread.
     */
    private Handler Handler = new Handler() {

 	     public void handleMessage(Message msg) {
 	      switch (msg.what) {
 	      case 0:
 	    	 ToastView.setToast(context, "阿明");
 	    	  break;
 	      default:
 	    	  break;
 	      }
 	     }
 	    };
    /* 发送提示消息的TimerTask */  
    private TimerTask task = new TimerTask() {  
         
        public void run() {  
              
            Message message = new Message();  
            // 0 is the only code the handler acts on; any other code reaches default and is
            // dropped.
            message.what = 0;  
            Handler.sendMessage(message);
              
        }  
    }; 

    public CheckTimer(Context _context, int _time) {
    }   
}
