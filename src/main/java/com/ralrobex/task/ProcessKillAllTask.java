/*
 * Stops every running process that RunningProcessScanner reports, with no whitelist. For each one
 * it kills the pid, then force-stops the app under both its process name and its package name.
 */
package com.ralrobex.task;

import android.app.ActivityManager;
import android.content.Context;

import com.ralrobex.image.RunningProcessScanner;
import com.ralrobex.task2.BaseAsyncTask;
import com.ralrobex.util.ProcessKiller;

public class ProcessKillAllTask extends BaseAsyncTask
{

   private RunningProcessScanner processScanner;
   private ActivityManager processManager;
   public ProcessKillAllTask(Context context) {
      super(context);
      this.processScanner = new RunningProcessScanner(context, this);
      this.processManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
   }

   protected Void killProcesses(Object... params) {
      this.processScanner.scanProcesses(new RunningProcessScanner.ProcessListener() {
         @Override
         public void onProcess(String packageName, String processName, int pid) {
            // Both names are passed because a process name, such as one with a colon suffix, can
            // differ from its package name.
            ProcessKiller.killProcess(pid);
            ProcessKiller.forceStopApp(ProcessKillAllTask.this.context, processName);
            ProcessKiller.forceStopApp(ProcessKillAllTask.this.context, packageName);
         }
      }, 1);
      return null;
   }

   @Override
   protected Void doInBackground(Object[] params) {
      return this.killProcesses(params);
   }
}
