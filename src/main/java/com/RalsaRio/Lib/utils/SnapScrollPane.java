package com.RalsaRio.Lib.utils;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

/**
 * A horizontal ScrollPane that snaps to the nearest item when scrolling stops.
 */
public class SnapScrollPane extends ScrollPane {
	private float lastWidth = -1;
	private float snapTarget = 0;
	private boolean wasScrolling = false;
	private float maxChildWidth = 1000;
	private Table content;

	public SnapScrollPane() {
		// content is assigned only after super(), so overridden methods guard against null.
		super(null);
		content = new Table();
		content.defaults().space(50f);	
		this.setWidget(content);
	}

	public void addItem(Actor item) {
		content.add(item).expandY().fillY();
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// Snaps once, on the first frame after panning, dragging and flinging all stop.
		if (wasScrolling && !isPanning() && !isDragging() && !isFlinging()) {
			wasScrolling = false;
			snapToNearest();
		}
		else if (isPanning() || isDragging() || isFlinging()) {
			wasScrolling = true;
		}
	}

	@Override
	public void setWidth(float width) {
		
		super.setWidth(width);
		if (content != null) {
			// Every cell takes the pane width, so one item fills the view.
			for (Cell cell : content.getCells()) {
				cell.width(width);
			}
			content.invalidate();
		}
		
	}

	public void setItemSpacing(float spacing) {
		if (content != null) {
			content.defaults().space(spacing);
			for (Cell cell : content.getCells()) {
				cell.space(spacing);
			}
			content.invalidate();
		}
	}

	private void snapToNearest() {
		float width = getWidth(); // Pane width
		float scroll = getScrollX();
		float max = getMaxX();
		float newX = 0f; // Item x position.
		float newWidth = 0f; // Item width.

		// No snap happens when the pane rests at either end.
		if (scroll >= max) return;
		if (scroll <= 0f) return;

		Array<Actor> children = content.getChildren();
		if (children.size > 0) {
			for (Actor child : children) {
				newX = child.getX();
				newWidth = child.getWidth();
				// Picks the first child whose midpoint lies right of the scroll position;
				// otherwise it picks the last child.
				if (scroll < newX + newWidth * 0.5) break;
			}
		}
		else return;

		// A pane still resting where the last snap put it is left alone; one moved since, even
		// near the same child, is centred again.
		if (scroll != snapTarget) {
			// This centres the child in the pane. For example, x 1000, width 200 and pane 400 give
			// 900, clamped to [0, max].
			snapTarget = MathUtils.clamp(newX - (width - newWidth) / 2, 0f, max);
			setScrollX(snapTarget);
		}
	}
}
