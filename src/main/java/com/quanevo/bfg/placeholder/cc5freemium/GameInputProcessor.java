/*
 * Buffers touch and key input as it arrives and hands it to native code in one batch when
 * processInputEvents runs. onTouchEvent and onKeyEvent append typed events to m_vActiveInputEvents
 * under m_mutex. processInputEvents takes the same lock, forwards each event to GameCoreLib in
 * arrival order and clears the list. Only pointer IDs 0 and 1 are tracked, and each pointer's
 * touch-down point is remembered so later events carry both start and current positions. Focus
 * changes skip the queue and go straight to native code under the separate m_mutexForce.
 */
package com.quanevo.bfg.placeholder.cc5freemium;

import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

class GameInputProcessor
{

	/**
	 * m_nType tags the subclass so that processInputEvents can pick the cast with a switch.
	 */
	private class CInputEvent
	{
		public int m_nType = -1;
	}

	private class CInputTouchEvent extends CInputEvent
	{
		/**
		 * The MotionEvent masked action, passed unchanged to native code as the event code.
		 */
		private int m_nAction;
		private int m_nID;
		private Point m_start;
		private Point m_pos;

		private CInputTouchEvent(int nID, int nAction, Point start, Point pos)
		{
			m_nType = EInputEvent_TouchType;
			m_nID = nID;
			m_nAction = nAction;
			m_start = start;
			m_pos = pos;
		}
	}

	private class CInputMultiTouchEvent extends CInputEvent
	{
		/**
		 * Start points are read from m_vTouchBeginPoints when the move arrives.
		 */
		Point m_Pointer0_start;
		Point m_Pointer0_pos;
		Point m_Pointer1_start;
		Point m_Pointer1_pos;

		private CInputMultiTouchEvent( Point pointer0_start, Point pointer0_pos, Point pointer1_start, Point pointer1_pos )
		{
			m_nType = EInputEvent_MultiTouchType;
			m_Pointer0_start = pointer0_start;
			m_Pointer0_pos = pointer0_pos;
			m_Pointer1_start = pointer1_start;
			m_Pointer1_pos = pointer1_pos;
		}

	}
	
	private class CInputKeyEvent extends CInputEvent
	{
		private int m_nKeyCode;
		/**
		 * Holds EEventTypeKeyDown or EEventTypeKeyUp, which native code receives as the event
		 * code.
		 */
		int m_nAction;	

		private CInputKeyEvent(int nAction, int nKeyCode)
		{
			m_nType = EInputEvent_KeyType;
			m_nAction = nAction;
			m_nKeyCode = nKeyCode; 
		}

	}

    // do not forget update C++ values
    public static final int EEventTypeKeyDown = 1000;
    public static final int EEventTypeKeyUp = 1010;

    // do not forget update C++ values
    public static final int EEventFocusGain = 5010;
    public static final int EEventFocusLost = 5000;


    /**
     * Internal tags for CInputEvent.m_nType; these values are not themselves sent to native code.
     */
    private static final int EInputEvent_TouchType = 0;
    private static final int EInputEvent_MultiTouchType = 1;
    private static final int EInputEvent_KeyType = 2;

	private ArrayList<CInputEvent> m_vActiveInputEvents = new ArrayList<CInputEvent>();
	/**
	 * Touch-down point per pointer ID. It is written on down and removed on up or cancel, and
	 * moves and ups read it to supply start coordinates.
	 */
	private Map<Integer, Point> m_vTouchBeginPoints = new HashMap<Integer, Point>();

	/**
	 * Guards the event list and the start-point map between the threads that queue input and the
	 * one that calls processInputEvents.
	 */
	private final ReentrantLock m_mutex = new ReentrantLock();
	/**
	 * Separate lock for direct native input, so a focus event does not wait for a batch held under
	 * m_mutex. Other code can take it through lockForceInput.
	 */
	private final ReentrantLock m_mutexForce = new ReentrantLock();

	public GameInputProcessor()
	{
	}
	
	public void onFocusChanged(boolean gainFocus)
	{
		try {
			try {
				lockForceInput();
				// No pointer applies, so -1 is passed as the ID.
				GameCoreLib.onInputEventForce( -1, gainFocus ? EEventFocusGain : EEventFocusLost );
			} catch (Exception e) {
				Log.e("App", "Exception: " + Log.getStackTraceString(e));
			} finally {
				unlockForceInput();
			}
		} catch (Exception e) {
			Log.e("App", "Exception: " + Log.getStackTraceString(e));
		}
	}

	public void onTouchEvent(final MotionEvent motionEvent)
	{
        try {
            m_mutex.lock();

            try {
                // For down and up actions the action index names the pointer that changed. For
                // moves it is 0, so id is then the first pointer's ID.
                final int actionIndex = motionEvent.getActionIndex();
                int id = motionEvent.getPointerId(actionIndex);
                int x = (int) motionEvent.getX(actionIndex);
                int y = (int) motionEvent.getY(actionIndex);
                int action = motionEvent.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Pointers with any other ID are dropped.
                        if (id == 0 || id == 1) {
                            Point pos = new Point(x, y);
                            m_vTouchBeginPoints.put(id, pos);

                            // On down, the start and current position are the same Point object.
                            CInputTouchEvent down_event = new CInputTouchEvent(id, action, pos, pos);
                            m_vActiveInputEvents.add(down_event);
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_UP:
                    // Cancel is handled like a release: the start point is dropped and an event
                    // carrying the cancel action code is queued.
                    case MotionEvent.ACTION_CANCEL:
                        if (id == 0 || id == 1) {
                            Point start = m_vTouchBeginPoints.get(id);
                            m_vTouchBeginPoints.remove(id);

                            Point pos = new Point(x, y);

                            CInputTouchEvent up_event = new CInputTouchEvent(id, action, start, pos);
                            m_vActiveInputEvents.add(up_event);
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        int pointerCount = motionEvent.getPointerCount();
                        Point p0_pos = null;
                        Point p1_pos = null;
                        // Picks the current positions of pointers 0 and 1 out of all pointers in
                        // the event.
                        for (int i = 0; i < pointerCount; i++) {
                            int sub_id = motionEvent.getPointerId(i);
                            switch (sub_id) {
                                case 0:
                                    p0_pos = new Point((int) motionEvent.getX(i), (int) motionEvent.getY(i));
                                    break;
                                case 1:
                                    p1_pos = new Point((int) motionEvent.getX(i), (int) motionEvent.getY(i));
                                    break;
                            }
                        }

                        // With both pointers down, one multitouch event is queued instead of two
                        // single moves. For example, with fingers 0 and 1 moving, only a
                        // CInputMultiTouchEvent is added.
                        if (p0_pos != null && p1_pos != null) {
                            Point p0_start = m_vTouchBeginPoints.get(0);
                            Point p1_start = m_vTouchBeginPoints.get(1);

                            CInputMultiTouchEvent multitouch = new CInputMultiTouchEvent(p0_start, p0_pos, p1_start, p1_pos);
                            m_vActiveInputEvents.add(multitouch);
                        } else if (p0_pos != null && pointerCount == 1) {
                            Point p0_start = m_vTouchBeginPoints.get(0);
                            CInputTouchEvent move_event = new CInputTouchEvent(id, action, p0_start, p0_pos);
                            m_vActiveInputEvents.add(move_event);
                        }

                        break;
                }
            } finally {
                m_mutex.unlock();
            }
        }
        catch ( Exception e )
        {
            Log.e("App", "Exception: " + Log.getStackTraceString(e));
        }
	}
	
	public void onKeyEvent(int nEventType, int nKeyCode ) 
	{
        try
        {
            m_mutex.lock();

            // Only the two key event types are queued; any other nEventType is ignored.
            switch( nEventType ) 
            {
                case EEventTypeKeyDown:
                case EEventTypeKeyUp:
                {
                    try
                    {
                        CInputKeyEvent keyEvent = new CInputKeyEvent( nEventType, nKeyCode );
                        m_vActiveInputEvents.add( keyEvent );
                    }
                    catch ( Throwable e )
                    {
                        // Releases the lock before rethrowing, so the outer catch does not leave
                        // it held.
                        m_mutex.unlock();
                        throw e;
                    }}; break;
            }
            m_mutex.unlock();
        }
        catch ( Exception e )
        {
            Log.e("App", "Exception: " + Log.getStackTraceString(e));
        }
	}
	
	/**
	 * Lets other code hold off direct native input such as onFocusChanged. Each call needs a
	 * matching unlockForceInput on the same thread, since a ReentrantLock can only be released by
	 * its owner.
	 */
	public void lockForceInput() {
		m_mutexForce.lock();
	}
	public void unlockForceInput() {
		m_mutexForce.unlock();
	}

	public void processInputEvents() {
        try
        {
            // Native calls are made while m_mutex is held, so onTouchEvent and onKeyEvent on other
            // threads wait until the whole batch is delivered.
            m_mutex.lock();

            try
            {
                CInputEvent event;
                // ordinary event processing
                for( int i = 0; i<m_vActiveInputEvents.size(); ++i )
                {
                    event = m_vActiveInputEvents.get( i );
                    switch( event.m_nType )
                    {
                        case EInputEvent_MultiTouchType:
                        {
                            CInputMultiTouchEvent multitouch = (CInputMultiTouchEvent)event;
                            GameCoreLib.onInputMultitouchEvent( multitouch.m_Pointer0_start.x, multitouch.m_Pointer0_start.y, multitouch.m_Pointer0_pos.x, multitouch.m_Pointer0_pos.y,
                                                                multitouch.m_Pointer1_start.x, multitouch.m_Pointer1_start.y, multitouch.m_Pointer1_pos.x, multitouch.m_Pointer1_pos.y );
                        }
                        break;

                        case EInputEvent_TouchType:
                        {
                            CInputTouchEvent touch = (CInputTouchEvent)event;
                            // Touch events pass -1 as the character; key events below pass -1 for
                            // the ID and for all coordinates.
                            GameCoreLib.onInputEvent( touch.m_nID, touch.m_nAction, touch.m_start.x, touch.m_start.y, touch.m_pos.x, touch.m_pos.y, -1 );
                        }
                        break;

                        case EInputEvent_KeyType:
                        {
                            CInputKeyEvent key = (CInputKeyEvent)event;
                            GameCoreLib.onInputEvent( -1, key.m_nAction, -1, -1, -1, -1, key.m_nKeyCode );
                        }
                        break;
                    }
                }
                // Clearing after the loop means each queued event is delivered in exactly one
                // batch.
                m_vActiveInputEvents.clear();
            } finally {
                m_mutex.unlock();
            }
        }
        catch ( Exception e )
        {
            Log.e("App", "Exception: " + Log.getStackTraceString(e));
        }
	}
}
