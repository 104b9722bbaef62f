/*
 * Runs a draw loop on its own handler thread over an ordered list of Draw items, a root guide
 * group, shared key-value data and the host's size. Every message, posted runnables included, is
 * held back until an ATTACH finds a size above zero and marks the manager created; only then is
 * the root guide bound and initialized. Afterwards setDrawDelay starts one immediate frame or a
 * repeating TICK, and each frame runs the guides' beforeDraw, the host's drawFrame, then
 * afterDraw. Hosts subclass it to supply drawFrame.
 */
package oms.mmc.widget.graphics.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DrawManager implements Handler.Callback {
    private static final int TICK = 1001;
    private static final int ATTACH = 1002;
    private static final int UI_UPDATE = 1003;
    private static final int GUIDE_START = 1000;

    public static final int DELAY_WAIT = -1;

    private int drawDelay = DELAY_WAIT;
    private List<Draw> draws;
    private RootGuide rootGuide;
    private Handler handler;

    private Context context;
    private boolean mainThread = false;

    private int localWidth, localHeight;

    private HashMap<String, Object> dataMap;

    private HashMap<String, Object> getDataMap() {
        if (dataMap == null) {
            dataMap = new HashMap<String, Object>();
        }
        return dataMap;
    }

    private void postStartDelayed(int delay) {
        Message msg = new Message();
        msg.what = GUIDE_START;
        handler.sendMessageDelayed(msg, delay);
    }

    /**
     * After its own init, binds each child already in the group to this manager.
     */
    private class RootGuide extends GuideGroup {
        protected void init() {
            super.init();
            for (int i = 0; i < getChildren().size(); i++) {
                this.adoptChild(getChildren().get(i));
            }
        }
    }

    private void initHandler() {
        rootGuide = new RootGuide();
        draws = new ArrayList<Draw>();

        if (mainThread) {
            handler = new Handler(Looper.getMainLooper(), this);
        } else {
            // The public constructor passes false, so this dedicated looper thread is the branch
            // in use.
            HandlerThread thread = new HandlerThread("guideThread");
            thread.start();
            handler = new Handler(thread.getLooper(), this) {
                public void dispatchMessage(Message msg) {
                    // Until created, every message except ATTACH is re-queued at its original time
                    if (!created && msg.what != ATTACH) {
                        // The first re-queue records the time minus one under atTime and later
                        // passes reuse it, so a held message's target time stays fixed however
                        // often it is re-queued.
                        long whenTime = msg.getData().getLong("atTime", msg.getWhen() - 1);
                        Message newMsg = Message.obtain(msg);

                        newMsg.getData().putLong("atTime", whenTime);
                        sendMessageAtTime(newMsg, whenTime);
                    } else {
                        super.dispatchMessage(msg);
                    }
                };
            };
        }
    }

    private DrawManager(boolean mainThread) {
        this.mainThread = mainThread;
        initHandler();
    }

    public DrawManager() {
        this(false);
    }

    private void sendDelayedMessage(int delay, int type) {
        Message msg = new Message();
        msg.what = type;
        handler.sendMessageDelayed(msg, delay);
    }

    private void sendDrawNow(int delay) {
        sendRestartDelayed(delay, UI_UPDATE);
    }

    /**
     * Queues GUIDE_START at once and the given message after delay, so the root guide is started
     * again ahead of each tick or forced frame.
     */
    private void sendRestartDelayed(int delay, int type) {
        postStartDelayed(0);
        sendDelayedMessage(delay, type);
    }

    public void updateDraw(int delay) {
        sendDelayedMessage(delay, UI_UPDATE);
    }

    public void addDraw(Draw draw) {
        draws.add(draw);
    }

    public void addDraw(int where, Draw draw) {
        draws.add(where, draw);
    }

    public void startDrawGuide(final Guide drawGuide) {
        startDrawGuide(0, drawGuide);
    }

    public void startDrawGuide(final int delay, final Guide drawGuide) {
        // Runs on the handler thread, so it waits for creation like all posts; slot 0 of the root
        // guide is replaced, or filled if empty.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                rootGuide.setChildGuide(0, drawGuide);
            }
        }, delay);
    }

    public void addDrawGuide(final Guide drawGuide) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                rootGuide.addChildGuide(drawGuide);
            }
        }, 0);
    }

    public void clearData() {
        if (dataMap != null) {
            dataMap.clear();
        }
    }

    protected void drawFrame() {
    }

    /**
     * Items paint in list order, so later entries appear on top.
     */
    protected void draw(Canvas canvas) {
        for (int i = 0; i < draws.size(); i++) {
            Draw d = draws.get(i);
            d.draw(canvas);
        }
    }

    public Context getContext() {
        return context;
    }

    public <T> T getData(String key) {
        return (T) getDataMap().get(key);
    }

    public <T> T getData(String key, T defaultData) {
        if (getData(key) == null) {
            return defaultData;
        } else {
            return getData(key);
        }
    }

    @SuppressWarnings("unchecked")
    public <D extends Draw> D getDraw(int index) {
        return (D) draws.get(index);
    }

    @SuppressWarnings("unchecked")
    public <D extends Draw> D getDraw(String id) {
        for (Draw d : draws) {
            // id must not be null, since equals is called on it; the first match wins and null
            // means none.
            if (id.equals(d.getId())) {
                return (D) d;
            }
        }
        return null;
    }

    public int getDrawCount() {
        return draws.size();
    }

    public int getDrawDelay() {
        return drawDelay;
    }

    public int getDrawIndex(Draw ui) {
        return draws.indexOf(ui);
    }

    public int getLocalHeight() {
        return localHeight;
    }

    public int getLocalWidth() {
        return localWidth;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case GUIDE_START:
            rootGuide.start();
            break;
        case TICK:
            // A positive delay schedules the next tick before this frame is drawn; zero or less
            // lets the loop stop here. TICK then falls into UI_UPDATE, so every tick also draws.
            if (getDrawDelay() > 0) {
                sendRestartDelayed(getDrawDelay(), TICK);
            }
        // FIXME 注意：这里没有添加break
        case UI_UPDATE:
            rootGuide.beforeDraw();
            drawFrame();
            rootGuide.afterDraw();
            break;
        case ATTACH:
            // With a zero size, created stays false until the host calls initialize again.
            synchronized (rootGuide) {
                if (!created) {
                    if (getLocalWidth() > 0 && getLocalHeight() > 0) {
                        created = true;
                        rootGuide.setDrawManager(this);
                        rootGuide.init();
                    }
                }
            }
            break;
        }
        return true;
    }

    public boolean hasDrawing() {
        return handler.hasMessages(TICK);
    }

    protected void initialize() {
        // Time 0 puts ATTACH ahead of queued messages, and it is the one message let through
        // before creation.
        handler.sendEmptyMessageAtTime(ATTACH, 0);
    }

    private boolean created = false;

    public boolean isCreated() {
        return created;
    }

    protected void release() {
        handler.removeMessages(TICK);
        if (!mainThread) {
            handler.getLooper().quit();
        }
    }

    public boolean postAtTime(Runnable r, long uptimeMillis) {
        return handler.postAtTime(r, uptimeMillis);
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    protected void pause() {
        // Posted so it runs on the handler thread in order with queued work.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.removeMessages(TICK);
                rootGuide.pause();
            }
        }, 0);
    }

    protected void resume() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips when a tick or guide start is already queued, so repeated focus gains do
                // not start a second tick chain.
                if (!handler.hasMessages(TICK) && !handler.hasMessages(GUIDE_START)) {
                    sendDelayedMessage(0, TICK);
                    rootGuide.resume();
                }
            }
        }, 0);
    }

    protected boolean onTouch(MotionEvent evt) {
        return rootGuide.onTouch(evt);
    }

    public void putData(String key, Object value) {
        getDataMap().put(key, value);
    }

    public void removeAllDraw() {
        draws.clear();
    }

    public void removeDraw(Draw draw) {
        draws.remove(draw);
    }

    public void removeDraw(int index) {
        draws.remove(index);
    }

    /**
     * Keeps the created flag and draw delay, so setDrawDelay can start a fresh loop.
     */
    public void reset() {
        rootGuide.removeAllChildGuide();
        removeAllDraw();
        clearData();
        handler.removeMessages(TICK);
    }

    public void setDrawDelay(int delay) {
        // Starts a loop only when none is ticking and the manager is created. Example: delay 16
        // queues GUIDE_START now and a TICK at 16 ms, which then repeats every 16 ms; delay 0
        // gives one immediate frame. The delay is stored either way, so a running loop picks it up
        // at its next tick.
        if (!hasDrawing() && created) {
            if (delay > 0) {
                sendRestartDelayed(delay, TICK);
            } else {
                sendDrawNow(0);
            }
        }
        drawDelay = delay;
    }

    protected void attach(Context c) {
        context = c;
    }

    protected void setLocalHeight(int localHeight) {
        this.localHeight = localHeight;
    }

    protected void setLocalWidth(int localWidth) {
        this.localWidth = localWidth;
    }
}
