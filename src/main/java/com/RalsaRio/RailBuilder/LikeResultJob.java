/*
 * Applies a like reply on the render thread: rebuilds the screen's like bar with the matching icon
 * and the count label, and moves totalLikes by one.
 */
package com.RalsaRio.RailBuilder;

import com.badlogic.gdx.utils.JsonValue;

class LikeResultJob implements Runnable
{
    final LikeCallback outer;
    final JsonValue value;
    
    LikeResultJob (LikeCallback container, JsonValue jsonValue)
    {
        outer = container;
        value = jsonValue;
    }
    
    /**
     * A reply with a "like" field counts as liked and raises the total by one. Any other reply
     * counts as unliked and lowers it by one.
     */
    @Override
    public void run ()
    {
      // The bar is cleared and rebuilt, so exactly one of the two icons sits before the count
      // label.
      outer.screen.likeBar.clearChildren ();
      if (value.has ("like"))
      {
        // Example: with totalLikes 7 a reply holding "like" makes it 8 and the label reads 8; any
        // other reply then brings it back to 7.
        ++outer.screen.totalLikes;

        // Both icons have their visibility set, so the one left out of the bar is also hidden.
        outer.screen.likeIcon.setVisible (false);
        outer.screen.likedIcon.setVisible (true);
        outer.screen.likeBar.add (outer.screen.likedIcon).pad (10);
        outer.screen.likeBar.add (outer.screen.likeCountLabel).pad (10);
      }
      else
      {
        --outer.screen.totalLikes;
                    
        outer.screen.likedIcon.setVisible (false);
        outer.screen.likeIcon.setVisible (true);
        outer.screen.likeBar.add (outer.screen.likeIcon).pad (10);
        outer.screen.likeBar.add (outer.screen.likeCountLabel).pad (10);
      }
      
      outer.screen.likeCountLabel.setText (String.valueOf (outer.screen.totalLikes));
      outer.screen.likeCountLabel.setVisible (true);
      
    }
}
