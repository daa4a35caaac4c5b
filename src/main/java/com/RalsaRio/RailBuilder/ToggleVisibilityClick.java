/*
 * Click listener that shows or hides the screen's explore panel, flipping the panel's visibility
 * on each click.
 */
package com.RalsaRio.RailBuilder;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

  class ToggleVisibilityClick extends ClickListener
      {
          final RailBuilderScreen screen;
          
          ToggleVisibilityClick (RailBuilderScreen parent)
          {
              super ();
              
              screen = parent;
          }
          @Override
          public void clicked (InputEvent event, float x, float y)
          {
            // The current visibility is read on every click, so the toggle still flips correctly
            // if other code shows or hides the panel in between.
            if (screen.explorePanel.isVisible())
            {
              screen.explorePanel.setVisible(false);
            }
            else
            {
              screen.explorePanel.setVisible(true);
            }
            
          }
      }
