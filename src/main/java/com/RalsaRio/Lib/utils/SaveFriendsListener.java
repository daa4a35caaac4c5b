/*
 * When the save button changes, closes the friends panel and sends the ids of the friends marked
 * railFriend to RailBuilderServer.requestBuild in one call. The reply returns through a
 * SaveFriendsCallback that holds this listener. Its stage and skin are kept for the result dialogs
 * that the notifiers show.
 */
package com.RalsaRio.Lib.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Change listener that sends every friend marked railFriend in one request, as a single
 * comma-separated id list.
 */
final class SaveFriendsListener extends ChangeListener
{
  final Stage stage;
  final Skin skin;
  
  
  SaveFriendsListener (Stage stage, Skin skin) 
  { 
      super (); 
      
      this.stage = stage;
      this.skin = skin;
      
  }
  
  @Override
  public void changed(ChangeEvent event, Actor listenerActor) 
  {
      // Stays null only when no friends are loaded, and in that case nothing is sent.
      String friendList = null;
      
      // The friends panel is removed on every change, even when the friend map is empty.
      FriendsPanel.panel.remove();
      
      // With no friends loaded, no request is sent and no dialog is shown.
      if (FriendsPanel.friendsById.size > 0)
      {
        // Starts empty, so friends that are loaded but none marked still send a request with an
        // empty list.
        friendList = new String ();
        
        int counter = 0;
        
        // Ids follow the map's iteration order, not any order the panel shows.
        for ( ObjectMap.Entry<String, FbFriend> pair : FriendsPanel.friendsById.entries() )
        {
            
            FbFriend friend = pair.value;
            
            // Only the first match skips the leading comma, e.g. ids 7 then 9 give "7,9".
            if (friend.railFriend == true)
            {
                // counter counts matches only, so unmarked friends before the first match do not
                // cause a leading comma.
                if (counter == 0)
                  friendList += friend.userId;
                else 
                {
                  friendList += "," + friend.userId;
                }
                
                ++counter;
            }
        }
        
        // Runs on the thread that fired the change event. The reply comes back through the
        // callback on the network thread.
        RailBuilderServer.requestBuild(friendList, new SaveFriendsCallback (this));
      }
    
  }
}
