/*
 * Builds a tower base from a base sprite at the centre, five tower slots in a cross around it, and
 * one hidden BaseButton per slot that carries a slot-specific event id. Through selectTower, one
 * highlight sprite moves between slots. setTower, getTower and redrawRanges reach the towers
 * through the shared towers array. The base saves itself as a base element wrapping each tower's
 * XML, and the Node constructor restores the towers by position.
 */
package com.bravanor.spira2.game.entity;

import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.ui.BaseButton;
import com.bravanor.spira2.game.GameScene;

import org.andengine.entity.Entity;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BaseEntity extends Entity {

	public static final String NODE_NAME = "base";

	// {x,y}pos of each tower entity
	// 0 - north, 1 - south, 2 - east, 3 - west, 4 - center
	float[] xs;
	float[] ys;
	// centre pos of base
	float x;
	float y;

	/**
	 * Highlight for the selected slot; selectTower relies on it being null when nothing is
	 * selected.
	 */
	TowerSelectSprite towerSelectSprite;

	/**
	 * Event ids run from 100 in the same order as the slot indices below, so an id minus 100 gives
	 * its slot.
	 */
	public static final int EVT_SEL_NORTH = 100;
	public static final int EVT_SEL_SOUTH = 101;
	public static final int EVT_SEL_EAST = 102;
	public static final int EVT_SEL_WEST = 103;
	public static final int EVT_SEL_CENTER = 104;

	public static final int NORTH = 0;
	public static final int SOUTH = 1;
	public static final int EAST = 2;
	public static final int WEST = 3;
	public static final int CENTER = 4;

	BaseSprite baseSprite;
	TowerEntity[] towers = new TowerEntity[5];

	public BaseEntity(float x, float y, GameScene scene) {

		this.x = x;
		this.y = y;

		// Gap between towers; pad below is the distance from the centre to each outer slot.
		float margin = LAF.mFloat(7.0f);

		float pad = TowerSprite.SIZE + margin;

		// Example: with the centre at (200, 300) and pad 50, north is (200, 250), south (200,
		// 350), east (250, 300) and west (150, 300), so north has the smaller y.
		xs = new float[] { this.x, this.x, this.x + pad, this.x - pad, this.x };
		ys = new float[] { this.y - pad, this.y + pad, this.y, this.y, this.y };

		attachChild(baseSprite = new BaseSprite(this.x, this.y));

		// Towers are indexed by the slot constants; writeXML saves them in this order and the Node
		// constructor restores them in it.
		towers[NORTH] = new TowerEntity(scene, xs[NORTH], ys[NORTH]);
		towers[SOUTH] = new TowerEntity(scene, xs[SOUTH], ys[SOUTH]);
		towers[EAST] = new TowerEntity(scene, xs[EAST], ys[EAST]);
		towers[WEST] = new TowerEntity(scene, xs[WEST], ys[WEST]);
		towers[CENTER] = new TowerEntity(scene, xs[CENTER], ys[CENTER]);

		for (int i = 0; i < 5; i++) {
			attachChild(towers[i]);
		}

		// add input buttons for each tower position

		float p2 = margin / 2;

		// Each button is a square of side SIZE + margin centred on its slot; neighbouring slots
		// are exactly SIZE + margin apart, so the buttons meet edge to edge without overlapping.
		BaseButton northButton = new BaseButton(EVT_SEL_NORTH, scene, xs[NORTH]
				- TowerSprite.SIZE / 2.0f - p2, ys[NORTH] - TowerSprite.SIZE / 2.0f
				- p2, TowerSprite.SIZE + margin, TowerSprite.SIZE + margin);
		northButton.setVisible(false);
		attachChild(northButton);

		BaseButton southButton = new BaseButton(EVT_SEL_SOUTH, scene, xs[SOUTH]
				- TowerSprite.SIZE / 2.0f - p2, ys[SOUTH] - TowerSprite.SIZE / 2.0f
				- p2, TowerSprite.SIZE + margin, TowerSprite.SIZE + margin);
		southButton.setVisible(false);
		attachChild(southButton);

		BaseButton eastButton = new BaseButton(EVT_SEL_EAST, scene, xs[EAST]
				- TowerSprite.SIZE / 2.0f - p2, ys[EAST] - TowerSprite.SIZE / 2.0f
				- p2, TowerSprite.SIZE + margin, TowerSprite.SIZE + margin);
		eastButton.setVisible(false);
		attachChild(eastButton);

		BaseButton westButton = new BaseButton(EVT_SEL_WEST, scene, xs[WEST]
				- TowerSprite.SIZE / 2.0f - p2, ys[WEST] - TowerSprite.SIZE / 2.0f
				- p2, TowerSprite.SIZE + margin, TowerSprite.SIZE + margin);
		westButton.setVisible(false);
		attachChild(westButton);

		BaseButton centerButton = new BaseButton(EVT_SEL_CENTER, scene,
				xs[CENTER] - TowerSprite.SIZE / 2.0f - p2, ys[CENTER]
						- TowerSprite.SIZE / 2.0f - p2, TowerSprite.SIZE + margin,
				TowerSprite.SIZE + margin);
		centerButton.setVisible(false);
		attachChild(centerButton);

	}

	/**
	 * Child i goes to towers[i], so the children must be in the north, south, east, west, center
	 * order that writeXML writes.
	 */
	public BaseEntity(float x, float y, GameScene scene, Node base) {
		this(x, y, scene);

		NodeList children = base.getChildNodes();

		if (children != null) {
			for (int i = 0; i < children.getLength(); i++) {
				Node towerNode = children.item(i);
				towers[i].readXML(towerNode);
			}
		}

	}

	/**
	 * Appends to the caller's buffer without clearing it, wrapping all five tower elements in slot
	 * order.
	 */
	public void writeXML(StringBuffer sb) {
		sb.append("<" + NODE_NAME + ">");
		for (int i = 0; i < towers.length; i++) {
			towers[i].writeXML(sb);
		}
		sb.append("</" + NODE_NAME + ">");
	}

	/**
	 * Gets the chosen tower entity
	 * 
	 * @return TowerEntity, or null if selected is negative
	 */
	public TowerEntity getTower(int selected) {
		// A negative value means no selection; otherwise selected must be a slot constant from
		// NORTH to CENTER.
		if (selected < 0)
			return null;
		return towers[selected];
	}

	/**
	 * Sets a tower at the specified position
	 * 
	 * @param pos
	 *            tower position
	 * @param type
	 *            tower type
	 */
	public void setTower(int pos, TowerEntity.Type type) {
		towers[pos].setTower(type);
	}

	/**
	 * Sets the selected tower; a negative value clears the selection
	 * 
	 * @param selected
	 * @return the selected tower entity, or null
	 */
	public TowerEntity selectTower(int selected) {
		// Removing the old highlight first keeps at most one selection sprite attached.
		if (towerSelectSprite != null) {
			detachChild(towerSelectSprite);
			towerSelectSprite = null;
		}

		// The highlight goes at the slot's stored position, the same point its tower was built at.
		if (selected >= 0)
			attachChild(towerSelectSprite = new TowerSelectSprite(xs[selected],
					ys[selected]));

		return getTower(selected);

	}

	public void redrawRanges() {
		for (int i = 0; i < towers.length; i++) {
			towers[i].redrawRange();
		}
	}

}
