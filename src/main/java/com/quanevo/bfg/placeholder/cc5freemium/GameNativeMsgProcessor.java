/*
 * Queues integer message IDs from any thread and, when processMessages runs, delivers them to
 * native code through GameCoreLib.onMessage in push order, then empties the queue. Both methods
 * use one reentrant lock, and delivery happens while it is held, so a push from another thread
 * waits for the current batch to finish.
 */
package com.quanevo.bfg.placeholder.cc5freemium;

import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

class GameNativeMsgProcessor
{
	private class Message
	{
		int m_nID;

		private Message(int id)
		{
			m_nID = id;
		}
	}

    // do not forget update C++ values
    public static final int EMsgGameUnlocked = 1000;
    public static final int EMsgBackPressed = 1001;

    public static final int EMsgBFG_onCreate = 2000;
    public static final int EMsgBFG_ColdStart = 2001;
    public static final int EMsgBFG_CheckRateGame = 3000;

	private ArrayList<Message> m_vMessages = new ArrayList<GameNativeMsgProcessor.Message>();

	private final ReentrantLock m_mutex = new ReentrantLock();

	public GameNativeMsgProcessor()
	{
	}
	
	public void pushMessage( final int id )
	{
        try
        {
            m_mutex.lock();

            try
            {
                Message msg = new Message( id );
                m_vMessages.add(msg);
            } finally {
                m_mutex.unlock();
            }
        }
        catch ( Exception e )
        {
            Log.e("App", "Exception: " + Log.getStackTraceString(e));
        }
	}

	public void processMessages() {
        try
        {
            m_mutex.lock();

            try
            {
                // processing
                for( int i = 0; i<m_vMessages.size(); ++i )
                {
                    Message msg = m_vMessages.get( i );
                    GameCoreLib.onMessage(msg.m_nID);
                }
                m_vMessages.clear();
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
