package com.ralrobex.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.ralrobex.util.Logger;
import com.ralrobex.view.dialog.DeepBoostTipWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the system app-details screen through accessibility events. For each queued package it
 * clicks a force-stop button, then a confirmation button, with steps paced through KillAppHandler.
 */
public class KillAppAccessibilityService extends AccessibilityService {
	private KillAppHandler handler;
    /**
     * Labels are tried in array order, and the first clickable node found decides the outcome, so
     * order matters where one label contains another.
     */
    protected final String[] forceStopLabels = { "FORCE STOP", "\u7ed3\u675f\u8fd0\u884c", "\u5f3a\u884c\u505c\u6b62",
            "\u5f3a\u5236\u505c\u6b62", "\u0641\u0631\u0636 \u0627\u0644\u0625\u064a\u0642\u0627\u0641",
            "Beenden erzwingen", "Forzar detenci\u00f3n", "Forcer l'arr\u00eat", "Termina", "\u5f37\u5236\u505c\u6b62",
            "For\u00e7ar parada", "Durmaya zorla", "\u5f37\u5236\u7d42\u4e86", "M\u0259cburi dayanma", "Paksa berhenti",
            "For\u00e7ar aturada", "Vynucen\u00e9 zastaven\u00ed", "Gennemtving stop", "Stopp erzwingen",
            "Sunnitud peatamine", "Forzar cierre", "Behartu etetera", "F\u00f3rs\u00e1il stad", "Prisilno zaustavi",
            "\u00devinga st\u00f6\u00f0vun", "Arresto forzato", "Piespiedu aptur\u0113\u0161ana",
            "Priverst. sustabdyti", "K\u00e9nyszerle\u00e1ll\u00edt\u00e1s", "Gedwongen stoppen", "Tving stopp",
            "Majburiy to'xtashish", "Wymu\u015b zatrzymanie", "For\u00e7ar parada", "For\u00e7ar paragem",
            "Oprire for\u0163at\u0103", "Vyn\u00fati\u0165 zastavenie", "Vsili ustavitev", "Prinudno zaustavi",
            "Pakota lopetus", "Tvinga stopp", "Bu\u1ed9c d\u1eebng", "Durmaya zorla",
            "\u0395\u03c0\u03b9\u03b2\u03bf\u03bb\u03ae \u03b4\u03b9\u03b1\u03ba\u03bf\u03c0\u03ae\u03c2",
            "\u041f\u0440\u0438\u043d\u0443\u0434\u0438\u0442. \u0441\u043f\u0438\u0440\u0430\u043d\u0435",
            "\u041a\u04af\u0448\u043f\u0435\u043d \u0442\u043e\u049b\u0442\u0430\u0442\u0443",
            "\u041f\u0440\u0438\u043d\u0443\u0434\u043d\u043e \u0437\u0430\u043f\u0438\u0440\u0430\u045a\u0435",
            "\u041e\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c",
            "\u041f\u0440\u0438\u043c\u0443\u0441\u043e\u0432\u043e \u0437\u0430\u043a\u0440\u0438\u0442\u0438",
            "\u10d2\u10d0\u10e9\u10d4\u10e0\u10d4\u10d1\u10d0",
            "\u0540\u0561\u0580\u056f\u0561\u0564\u056b\u0580 \u056f\u0561\u0576\u0563",
            "\u0625\u064a\u0642\u0627\u0641 \u0625\u062c\u0628\u0627\u0631\u064a",
            "\u0e1a\u0e31\u0e07\u0e04\u0e31\u0e1a\u200b\u0e2b\u0e22\u0e38\u0e14\u0e01\u0e32\u0e23\u0e43\u0e0a\u0e49\u0e07\u0e32\u0e19",
            "\uac15\uc81c \uc911\uc9c0", "Dwing stop", "Henti paksa", "For\u00e7a l'aturada",
            "Vynutit ukon\u010den\u00ed", "Tving til at standse", "Sunni peatuma", "Forzar la detenci\u00f3n",
            "Sapilitang pagtigil", "Phoqelela ukuma", "Komesha kwa lazima", "Fors\u0113t aptur\u0113\u0161anu",
            "Sustabdyti", "K\u00e9nyszer\u00edtett le\u00e1ll\u00edt\u00e1s", "Nu stoppen", "Opri\u021bi for\u021bat",
            "Prisilna ustavitev", "Tvingad avslutning",
            "\u0391\u03bd\u03b1\u03b3\u03ba\u03b1\u03c3\u03c4\u03b9\u03ba\u03ae \u03b4\u03b9\u03b1\u03ba\u03bf\u03c0\u03ae",
            "\u041f\u0440\u0438\u043d\u0443\u0434\u0438\u0442\u0435\u043b\u043d\u043e \u0441\u043f\u0438\u0440\u0430\u043d\u0435",
            "\u0425\u04af\u0447\u044d\u044d\u0440 \u0437\u043e\u0433\u0441\u043e\u043e\u0445",
            "\u041f\u0440\u0438\u043d\u0443\u0434\u043d\u043e \u0437\u0430\u0443\u0441\u0442\u0430\u0432\u0438",
            "\u0417\u0443\u043f\u0438\u043d\u0438\u0442\u0438",
            "\u10eb\u10d0\u10da\u10d8\u10d7 \u10e8\u10d4\u10e9\u10d4\u10e0\u10d4\u10d1\u10d0",
            "\u054d\u057f\u056b\u057a\u0578\u0572\u0561\u0562\u0561\u0580 \u0564\u0561\u0564\u0561\u0580\u0565\u0581\u0576\u0565\u056c",
            "\u05d0\u05dc\u05e5 \u05e2\u05e6\u05d9\u05e8\u05d4",
            "\u062a\u0648\u0642\u0641 \u0627\u062c\u0628\u0627\u0631\u06cc",
            "\u1260\u1283\u12ed\u120d \u121b\u1246\u121d",
            "\u092c\u0932\u092a\u0942\u0930\u094d\u0935\u0915 \u0930\u094b\u0915\u0947\u0902",
            "\u0e1a\u0e31\u0e07\u0e04\u0e31\u0e1a\u0e43\u0e2b\u0e49\u0e2b\u0e22\u0e38\u0e14",
            "\u0e9a\u0eb1\u0e87\u200b\u0e84\u0eb1\u0e9a\u200b\u0e9b\u0eb4\u0e94",
            "\u1794\u1784\u17d2\u1781\u17c6\u200b\u17b2\u17d2\u1799\u200b\u1794\u1789\u17d2\u1788\u1794\u17cb",
            "\uac15\uc81c \uc885\ub8cc" };

	/**
	 * startNow chooses the command: true sends to_force_stop, false sends to_wait_force_stop. A null
	 * list keeps the list the service already holds. Start failures are swallowed.
	 */
	public static void startKill(Context context, boolean startNow, ArrayList<String> listPackages) {
		try {
			Intent intent = new Intent(context, KillAppAccessibilityService.class);
			if (startNow) {
				intent.putExtra("cmd", "to_force_stop");
			} else {
				intent.putExtra("cmd", "to_wait_force_stop");
			}
			intent.putStringArrayListExtra("extra_lists", listPackages);
			context.startService(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * Tried in array order. The array also holds several force-stop labels, so a dialog button
	 * with that text matches as well.
	 */
	protected final String[] confirmLabels = { "\u662f", "ok", "\u786e\u5b9a", "\u0645\u0648\u0627\u0641\u0642", "Aceptar", "Oke",
            "Tamam", "yes", "\u041e\u041a", "\u0414\u0430", "\u0412\u043e \u0440\u0435\u0434", "\u0398\u0136",
            "\u200f\u0646\u0639\u0645", "Ja", "S\u00ed", "Oui", "Ya", "Si", "\u306f\u3044", "Sim", "Evet", "\uc608",
            "\u1799\u179b\u17cb\u1796\u17d2\u179a\u1798", "\u101c\u102f\u1015\u103a\u1019\u100a\u103a",
            "\u0e43\u0e0a\u0e48", "\u0d94\u0dc0\u0dca", "\u0cb9\u0ccc\u0ca6\u0cc1", "B\u0259li", "Da", "Ano", "Bai",
            "J\u00e1", "Ndiyo", "\u200f\u0628\u06d5\u06b5\u06ce", "J\u0101", "Taip", "Igen", "Ha", "Tak", "\u00c1no",
            "Kyll\u00e4", "C\u00f3", "\u039d\u03b1\u03b9", "\u0418\u04d9", "\u0422\u0430\u043a",
            "\u10d3\u10d8\u10d0\u10ee", "\u0531\u0575\u0578", "\u200f\u0628\u0644\u0647", "\u12a0\u12ce",
            "\u0920\u0940\u0915 \u091b", "\u0939\u094b\u092f", "\u0939\u094b", "\u0939\u093e\u0901",
            "\u09b9\u09cd\u09af\u09be\u0981", "\u0a39\u0a3e\u0a02", "\u0ab9\u0abe", "\u0b86\u0bae\u0bcd", "Oldu",
            "Onartu", "\u10d9\u10d0\u10e0\u10d2\u10d8", "ALLOW", "\u7ed3\u675f\u8fd0\u884c", "\u5f3a\u884c\u505c\u6b62",
            "\u0641\u0631\u0636 \u0627\u0644\u0625\u064a\u0642\u0627\u0641", "Beenden erzwingen",
            "Forzar detenci\u00f3n", "Forcer l'arr\u00eat", "Termina", "\u5f37\u5236\u505c\u6b62", "For\u00e7ar parada",
            "Durmaya zorla", "FORCE STOP", "\u5f3a\u5236\u505c\u6b62", "\u5141\u8a31", "\u5141\u8bb8", "\u8a31\u53ef",
            "ZULASSEN", "PERMITIR", "AUTORISER", "CONSENTI", "PA3PE\u0428\u0418\u0422\u042c", "\u0130Z\u0130N VER",
            "\u0633\u0645\u0627\u062d", "\u78ba\u5b9a" };

	public String currentPackage;// 当前处理的package
	public List<String> pendingPackages;
	public int totalCount = 0, handledCount = 0;
	public long lastEventTime = 0;
	public boolean running = false, waiting = true, idle = true;
	public DeepBoostTipWindow overlay;

	/**
	 * Advances the queue. It returns without scheduling while idle, and drops the overlay
	 * reference once the tip window is no longer shown. Steps are spaced 800 ms from
	 * lastEventTime: with 300 ms elapsed, message 0 goes out after 500 ms. On the last item 200 ms
	 * is added to the elapsed time, so 300 ms elapsed gives message 1 after 300 ms. An elapsed
	 * time of 800 ms or more, or 0 or less, sends the same message at once.
	 */
	private void processNext(int flag) {
		showOverlay();
		if (idle) {
			return;
		}
		if (!DeepBoostTipWindow.shown) {
			overlay = null;
			return;
		}
		boolean next = false;
		int elapsed = (int) (System.currentTimeMillis() - lastEventTime);
		if (pendingPackages.size() == 0) {
			// 表示最后一个了，
			elapsed += 200;
		} else {
			// Further processNext calls return early until openAppDetails clears idle.
			idle = true;
			currentPackage = pendingPackages.remove(0);
			handledCount++;
			Logger.log("LOG=【" + handledCount + ", " + pendingPackages.size() + "】【flag=" + flag + "】 开始杀死："
					+ currentPackage);
			// Removes any pending message 0, so the step scheduled below is the only one of that
			// kind.
			handler.removeMessages(0);
			next = true;
		}
		if (elapsed > 0 && elapsed < 800) {
			handler.sendEmptyMessageDelayed((next ? 0 : 1), (800 - elapsed));
		} else {
			handler.sendEmptyMessage(next ? 0 : 1);
		}
	}

	private void clickForceStop(AccessibilityNodeInfo rootNodeInfo) {
		Logger.log("LOG=KILL【" + handledCount + "】进入-强制停止");
		for (String text : forceStopLabels) {
			AccessibilityNodeInfo n = findNode(rootNodeInfo, text, true);
			if (n == null) {
				continue;
			}
			// A disabled button gets no click. Instead of waiting for a confirmation dialog, the
			// queue advances at once.
			if (n.isEnabled()) {
				n.performAction(AccessibilityNodeInfo.ACTION_CLICK);
				n.recycle();
				Logger.log("LOG=【" + handledCount + "】强制停止：" + currentPackage + ", " + text);
			} else {
				Logger.log("LOG=【" + handledCount + "】强制停止-不可点击：" + currentPackage + ", " + text);
				processNext(8);
			}
			return;
		}
		// No label matched on this screen, so move on to the next package.
		processNext(9);
	}

	private void clickConfirm(AccessibilityNodeInfo rootNodeInfo) {
		Logger.log("LOG=KILL【" + handledCount + "】进入-点击OK");
		for (String text : confirmLabels) {
			AccessibilityNodeInfo n = findNode(rootNodeInfo, text, true);
			if (n == null) {
				continue;
			}
			if (n.isEnabled()) {
				n.performAction(AccessibilityNodeInfo.ACTION_CLICK);
				n.recycle();
				Logger.log("LOG=KILL【" + handledCount + "】点击OK：" + text);
			}
			// Advances even when the matched button is disabled, so a dialog never stalls the run.
			processNext(7);
			return;
		}
		Logger.log("LOG=KILL【" + handledCount + "】点击OK-不可点击");
		processNext(9);
	}

	/**
	 * Returns the first match whose clickable flag equals the argument, or null when no such match
	 * exists.
	 */
	public AccessibilityNodeInfo findNode(AccessibilityNodeInfo rootNodeInfo, String text, boolean clickable) {
		List<AccessibilityNodeInfo> list = rootNodeInfo.findAccessibilityNodeInfosByText(text);
		if (list != null && !list.isEmpty()) {
			for (AccessibilityNodeInfo n : list) {
				if (n == null) {
					continue;
				}
				if (n.isClickable() == clickable) {
					return n;
				}
			}
		}
		return null;
	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		// Events are ignored outside a run and while waiting. Only window-state changes count,
		// because each screen or dialog appearing is one step.
		if (event == null || !running) {
			return;
		}
		AccessibilityNodeInfo source = event.getSource();
		if (source == null) {
			return;
		}
		if (event.getPackageName() == null) {
			return;
		}
		int type = event.getEventType();
		if (type != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
			return;
		}
		String className = event.getClassName().toString();
		if (waiting) {
			return;
		}
		Logger.log("LOG=KILL: " + currentPackage + "," + idle + "[" + type + "]");
		// Matches both the InstalledAppDetailsTop host and the full details activity class.
		// Resetting lastEventTime makes the pacing in processNext count from this screen's
		// appearance.
		if (className.endsWith("InstalledAppDetailsTop") || className.equals("com.android.settings.applications.InstalledAppDetailsActivity")) {
			lastEventTime = System.currentTimeMillis();
			clickForceStop(source);
		}
		if (className.endsWith("AlertDialog")) {
			clickConfirm(source);
		}
	}

	public void showOverlay() {
		if (overlay == null) {
			overlay = new DeepBoostTipWindow(this);
			overlay.show();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The handler is only created from Jelly Bean on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			handler = new KillAppHandler(this);
		}
		Logger.log("LOG=onCreate创建" + Build.VERSION.SDK_INT);
	}

	@Override
	public void onInterrupt() {
	}

	@Override
	public void onServiceConnected() {
		// Below JELLY_BEAN_MR2 the service keeps its declared configuration.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return;
		}
		AccessibilityServiceInfo conf = new AccessibilityServiceInfo();
		conf.eventTypes = AccessibilityEvent.TYPES_ALL_MASK;
		conf.feedbackType = AccessibilityServiceInfo.FEEDBACK_ALL_MASK;
		conf.notificationTimeout = 100;
		// Including unimportant views lets buttons without accessibility importance still be found
		// by text.
		conf.flags |= AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS
				| AccessibilityServiceInfo.FLAG_REQUEST_FILTER_KEY_EVENTS;
		setServiceInfo(conf);
		// With no list held yet, this only sets idle and clears running. If a list is already
		// held, it starts a run over that list.
		startKill(this, true, null);
		Logger.log("LOG=onServiceConnected授权");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		String cmd = intent.getStringExtra("cmd");
		// Any other command, or none, leaves the state untouched.
		if (!"to_force_stop".equals(cmd) && !"to_wait_force_stop".equals(cmd)) {
			return super.onStartCommand(intent, flags, startId);
		}
		Logger.log("LOG=" + cmd);
		ArrayList<String> list = intent.getStringArrayListExtra("extra_lists");
		// The intent's list is used directly and consumed by remove(0). totalCount records its
		// size when it arrives.
		if (list != null) {
			pendingPackages = list;
			totalCount = pendingPackages.size();
		}
		// to_wait_force_stop, or to_force_stop without any list, ends the run.
		if ("to_force_stop".equals(cmd) && pendingPackages != null) {
			Logger.log("\n\nLOG=start: mListSize=" + totalCount);
			running = true;
			waiting = false;
			idle = false;
			currentPackage = null;
			handledCount = 0;
			lastEventTime = System.currentTimeMillis();
			processNext(0);
		} else {
			idle = true;
			running = false;
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Clearing idle lets the next processNext call advance the queue. NO_HISTORY and
	 * EXCLUDE_FROM_RECENTS keep the settings page out of the back stack and recents.
	 */
	public void openAppDetails(String pkg) {
		if (pkg == null) {
			return;
		}
		idle = false;
		Logger.log("LOG=【" + handledCount + "】打开应用详细页" + pkg);
		try {
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setPackage("com.android.settings");
			intent.setData(Uri.fromParts("package", pkg, null));
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
					| Intent.FLAG_ACTIVITY_NO_USER_ACTION | Intent.FLAG_ACTIVITY_NO_ANIMATION
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
