/*
 * Draws the member list (a place list, or in auditorium mode a stage section and a row section
 * under gray header lines) with icons, and handles selection and a popup VpMenu. rearrange renders
 * the list into offscreenImage at the parent's scroll offset. paint copies that image plus the
 * open menu into oneMoreBuffer and then to the screen, so the menu never overwrites the list
 * image. reshape rebuilds both buffers, resizes the parent's scrollbar and redraws. Mouse handlers
 * hit-test rows with isInside, which mirrors rearrange's row geometry, and store the choice in the
 * parent's selectedItem, which setupMenu uses to enable menu entries.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;

import ubique.api.VpMemberInfo;

public class placeTreeCnv extends Panel {
	private Image offscreenImage;
	private Image oneMoreBuffer;
	private Resources resource;
	private Image theMslf;
	private Image thePres;
	private Image theTour;
	private RightPanel parent;
	protected VpMenu menu;
	private boolean showMenu;
	private Point pointMenu;
	private String menuLabels[];
	/**
	 * Time of the previous click, in Event.when units; it is only updated and compared on Mac OS,
	 * against D_CLICK_INTERVAL.
	 */
	private long LAST_CLICKED;
	private long D_CLICK_INTERVAL;

	public placeTreeCnv(RightPanel in_parent) {
		offscreenImage = null;
		oneMoreBuffer = null;
		resource = new Resources();
		theMslf = null;
		thePres = null;
		theTour = null;
		parent = null;
		menu = null;
		showMenu = false;
		pointMenu = new Point(0, 0);
		menuLabels = new String[] {
			"", "", "", "", "", "", ""
		};
		LAST_CLICKED = 0L;
		D_CLICK_INTERVAL = 350L;
		parent = in_parent;
		// All three icons share tracker id 0, so the constructor blocks until they load; an
		// interruption is ignored and construction continues.
		MediaTracker tracker = new MediaTracker(this);
		theMslf = parent.m_Applet.getImage(parent.m_Applet.getDocumentBase(), "");
		tracker.addImage(theMslf, 0);
		theTour = parent.m_Applet.getImage(parent.m_Applet.getDocumentBase(), "");
		tracker.addImage(theTour, 0);
		thePres = parent.m_Applet.getImage(parent.m_Applet.getDocumentBase(), "");
		tracker.addImage(thePres, 0);
		try {
			tracker.waitForID(0);
		} catch (InterruptedException e) { }
		menu = new VpMenu(menuLabels, this);
		setupMenu();
	}

	/**
	 * Every selection change refreshes which menu entries are enabled.
	 */
	private void SetSelectedItem(VpMemberInfo in_selected_item) {
		parent.selectedItem = in_selected_item;
		setupMenu();
	}

	/**
	 * y and found are one-element arrays so the running baseline and the highlight flag carry
	 * across the stage and row calls. Each row advances y by itemHeight before drawing text at the
	 * new baseline, while its icon sits at the old y plus 6. The own entry is blue, ignored ones
	 * are gray and the rest black.
	 */
	private void drawList(Graphics g, VpMemberInfo list[], int y[], boolean found[]) {
		if (list == null)
			return;
		int myId = parent.m_Applet.VP.getId();
		for (int j = 0; j < list.length; j++) {
			int id = list[j].getId();
			if (id == myId) {
				g.drawImage(theMslf, 10, y[0] + 6, this);
				g.setColor(Color.blue);
				y[0] += parent.itemHeight;
				g.drawString(list[j].getName(), 30, y[0]);
			} else {
				if (list[j].isUserGroup()) {
					g.drawImage(theTour, 10, y[0] + 6, this);
				} else {
					g.drawImage(thePres, 10, y[0] + 6, this);
				}
				if (parent.m_Applet.IsIgnored(id)) {
					g.setColor(Color.gray);
					y[0] += parent.itemHeight;
					g.drawString("", 30, y[0]);
				} else {
					g.setColor(Color.black);
					y[0] += parent.itemHeight;
					g.drawString(list[j].getName(), 30, y[0]);
				}
			}
			// found[0] starts false only when a selection exists, so selectedItem is non-null
			// here, and only the first matching row gets the gray box.
			if (!found[0] && id == parent.selectedItem.getId()) {
				g.setColor(Color.gray);
				if (parent.m_Applet.IsIgnored(id)) {
					int width = g.getFontMetrics().stringWidth("");
					g.fillRect(28, y[0] - 14, width + 4, parent.itemHeight);
					g.setColor(Color.white);
					g.drawString("", 30, y[0]);
				} else {
					int width = g.getFontMetrics().stringWidth(list[j].getName());
					g.fillRect(28, y[0] - 14, width + 4, parent.itemHeight);
					g.setColor(Color.white);
					g.drawString(list[j].getName(), 30, y[0]);
				}
				found[0] = true;
			}
		}
	}

	/**
	 * Clearing the selection first puts the menu into its no-selection state while only the status
	 * text is shown.
	 */
	public void drawStatus(String status) {
		SetSelectedItem(null);
		if (offscreenImage != null)
			synchronized (offscreenImage) {
				Graphics graphics = offscreenImage.getGraphics();
				graphics.setColor(Color.white);
				graphics.fillRect(0, 0, size().width, size().height);
				graphics.setColor(Color.gray);
				graphics.setFont(StaticProps.m_ControlFont);
				graphics.drawString(status, 5, parent.itemHeight);
				graphics.dispose();
				repaint();
			}
	}

	public boolean isInside(int x, int y) {
		// Starts one row above the scroll position so that each increment yields the next row's
		// top. With itemHeight 20 and vScrollRunner 0, the first place row covers y 0 to 20,
		// matching the baseline 20 that rearrange uses. Auditorium mode adds one row for each
		// header line.
		int itemY = -(parent.vScrollRunner + 1) * parent.itemHeight;
		if (parent.auditoriumMode) {
			itemY += parent.itemHeight;
			if (parent.stageList != null) {
				for (int j = 0; j < parent.stageList.length; j++)
					if ((new Rectangle(0, itemY += parent.itemHeight, 150, parent.itemHeight)).inside(x, y)) {
						SetSelectedItem(parent.stageList[j]);
						return true;
					}
			}
			itemY += parent.itemHeight;
			if (parent.rowList != null) {
				for (int k = 0; k < parent.rowList.length; k++) {
					if ((new Rectangle(0, itemY += parent.itemHeight, 150, parent.itemHeight)).inside(x, y)) {
						SetSelectedItem(parent.rowList[k]);
						return true;
					}
				}
				return false;
			}
		} else {
			if (parent.placeList != null) {
				for (int l = 0; l < parent.placeList.length; l++)
					if ((new Rectangle(0, itemY += parent.itemHeight, 150, parent.itemHeight)).inside(x, y)) {
						SetSelectedItem(parent.placeList[l]);
						return true;
					}
				return false;
			}
		}
		return false;
	}

	/**
	 * A double click on a row issues request 0 for the row just selected and redraws the
	 * highlight.
	 */
	private boolean leftMouseDoubleClick(Event evt, int x, int y) {
		if (isInside(x, y)) {
			parent.m_Applet.makeRequest(0);
			rearrange(parent.vScrollRunner * parent.itemHeight);
			return true;
		} else {
			return super.mouseDown(evt, x, y);
		}
	}

	/**
	 * Acts only while the menu is open, and closes it whether or not an entry was hit. When an
	 * entry is chosen, evt.arg is cast to Integer, and indices 4, 5 and 6 are sent as requests 7,
	 * 8 and 9.
	 */
	public boolean leftMouseDown(Event evt, int x, int y) {
		if (!showMenu)
			return false;
		int request = 0;
		boolean chosen = false;
		Rectangle rectangle = new Rectangle(pointMenu.x, pointMenu.y, menu.size().width, menu.size().height);
		if (rectangle.inside(x, y))
			chosen = menu.leftMouseDown(evt, x - pointMenu.x, y - pointMenu.y);
		menu.close();
		showMenu = false;
		repaint(pointMenu.x, pointMenu.y, menu.size().width, menu.size().height);
		if (chosen) {
			request = ((Integer) evt.arg).intValue();
			if (request == 4)
				request = 7;
			else
			if (request == 5)
				request = 8;
			else
			if (request == 6)
				request = 9;
			parent.m_Applet.makeRequest(request);
		}
		return chosen;
	}

	public boolean mouseDown(Event evt, int x, int y) {
		// Clicks are handled only when the list for the current mode exists; otherwise default
		// handling applies.
		if ((!parent.auditoriumMode || parent.stageList != null || parent.rowList != null) && (parent.auditoriumMode || parent.placeList != null)) {
			// Modifiers below 4 mean neither META_MASK nor ALT_MASK, and AWT reports the right
			// button as META_MASK. On Mac OS the test stores evt.when in LAST_CLICKED while taking
			// the difference from the previous click.
			if (evt.modifiers < 4) {
				// on Mac OS a double click is two clicks within D_CLICK_INTERVAL
				if ((!StaticProps.m_bMacOS && evt.clickCount >= 2) || (StaticProps.m_bMacOS && -LAST_CLICKED + (LAST_CLICKED = evt.when) <= D_CLICK_INTERVAL))
					return leftMouseDoubleClick(evt, x, y);
				else
				if (!leftMouseDown(evt, x, y) && isInside(x, y))
					rearrange(parent.vScrollRunner * parent.itemHeight);
				return true;
			} else {
				// A right click on a row outside the open menu selects and redraws it before the
				// menu is moved there.
				Rectangle rectangle = new Rectangle(pointMenu.x, pointMenu.y, menu.size().width, menu.size().height);
				if (!(showMenu && rectangle.inside(x, y)) && isInside(x, y))
					rearrange(parent.vScrollRunner * parent.itemHeight);
				return rightMouseDown(evt, x, y);
			}
		} else {
			return super.mouseDown(evt, x, y);
		}
	}

	/**
	 * Leaving the panel closes an open menu.
	 */
	public boolean mouseExit(Event evt, int x, int y) {
		if (showMenu) {
			menu.close();
			showMenu = false;
			repaint(pointMenu.x, pointMenu.y, menu.size().width, menu.size().height);
			return true;
		} else {
			return super.mouseExit(evt, x, y);
		}
	}

	public boolean mouseMove(Event evt, int x, int y) {
		if (!showMenu)
			return super.mouseMove(evt, x, y);
		Rectangle rectangle = new Rectangle(pointMenu.x, pointMenu.y, menu.size().width, menu.size().height);
		// Coordinates are made menu-relative, and only a reported change repaints the menu area.
		boolean moved = menu.mouseMove(evt, x - pointMenu.x, y - pointMenu.y);
		if (moved)
			repaint(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
		return moved;
	}

	public void paint(Graphics g) {
		if (offscreenImage != null)
			synchronized (offscreenImage) {
				Graphics graphics = oneMoreBuffer.getGraphics();
				graphics.drawImage(offscreenImage, 0, 0, this);
				if (showMenu) {
					// The menu is drawn on the copy only, so closing it just needs a repaint of
					// its rectangle.
					graphics.translate(pointMenu.x, pointMenu.y);
					menu.paint(graphics);
					graphics.translate(-pointMenu.x, -pointMenu.y);
				}
				StaticProps.draw3dRect(graphics, 0, 0, size().width, size().height, false);
				graphics.dispose();
				g.drawImage(oneMoreBuffer, 0, 0, this);
			}
	}

	protected void rearrange(int scroll) {
		int y[] = new int[1];
		// Starts true when nothing is selected, so drawList never reads a null selection.
		boolean found[] = {
			parent.selectedItem == null
		};
		if (offscreenImage != null)
			synchronized (offscreenImage) {
				Graphics g = offscreenImage.getGraphics();
				g.setFont(StaticProps.m_ControlFont);
				g.setColor(Color.white);
				g.fillRect(0, 0, size().width, size().height);
				// While disconnected only a status message is drawn, and drawStatus repaints by
				// itself.
				if (!parent.m_Applet.VP.isConnected()) {
					g.dispose();
					drawStatus("");
					return;
				}
				g.translate(0, -scroll);
				if (parent.auditoriumMode) {
					int labelWidth = g.getFontMetrics().stringWidth("");
					g.setColor(Color.gray);
					y[0] += parent.itemHeight;
					g.drawString("", 35, y[0]);
					g.drawLine(10, y[0], 30, y[0]);
					// Header line runs left of the label and resumes 10 pixels past its width, up
					// to x 150.
					g.drawLine(40 + labelWidth, y[0], 150, y[0]);
					drawList(g, parent.stageList, y, found);
					labelWidth = g.getFontMetrics().stringWidth(String.valueOf(parent.rowName));
					g.setColor(Color.gray);
					y[0] += parent.itemHeight;
					g.drawString(String.valueOf(parent.rowName), 35, y[0]);
					g.drawLine(10, y[0], 30, y[0]);
					g.drawLine(40 + labelWidth, y[0], 150, y[0]);
					drawList(g, parent.rowList, y, found);
				} else {
					drawList(g, parent.placeList, y, found);
				}
				g.dispose();
			}
		// the selected item is no longer listed
		if (!found[0])
			SetSelectedItem(null);
		repaint();
	}

	public synchronized void reshape(int x, int y, int width, int height) {
		super.reshape(x, y, width, height);
		// Nonpositive sizes and a width or height of 1500 keep the old buffers.
		if (width <= 0 || height <= 0 || width == 1500 || height == 1500)
			return;
		offscreenImage = createImage(width, height);
		oneMoreBuffer = createImage(width, height);
		if (offscreenImage != null)
			synchronized (offscreenImage) {
				int listHeight = 0;
				if (parent.auditoriumMode) {
					if (parent.stageList != null && parent.rowList != null)
						listHeight = (parent.stageList.length + parent.rowList.length + 2) * parent.itemHeight;
				} else if (parent.placeList != null)
					listHeight = parent.placeList.length * parent.itemHeight;
				parent.updateScrollbar(listHeight, 0);
				rearrange(0);
			}
	}

	/**
	 * Routed through reshape so the buffers and scrollbar follow the new size.
	 */
	public void resize(int width, int height) {
		reshape(0, 0, width, height);
	}

	public void resize(Dimension in_dim) {
		reshape(0, 0, in_dim.width, in_dim.height);
	}

	public boolean rightMouseDown(Event evt, int x, int y) {
		if (showMenu) {
			Rectangle rectangle = new Rectangle(pointMenu.x, pointMenu.y, menu.size().width, menu.size().height);
			// A right click inside the open menu is treated as choosing an entry.
			if (rectangle.inside(x, y))
				return leftMouseDown(evt, x, y);
			repaint(pointMenu.x, pointMenu.y, menu.size().width, menu.size().height);
		}
		showMenu = true;
		pointMenu = new Point(x, y);
		// The menu flips to the left or above the cursor when it would overflow, but no closer to
		// the edge than 2. With width 200, menu width 80 and x 150, 150 exceeds 120, so x becomes
		// 70.
		if (pointMenu.x > size().width - menu.size().width)
			pointMenu.x = Math.max(2, pointMenu.x - menu.size().width);
		if (pointMenu.y > size().height - menu.size().height)
			pointMenu.y = Math.max(2, pointMenu.y - menu.size().height);
		repaint(pointMenu.x, pointMenu.y, menu.size().width, menu.size().height);
		return true;
	}

	private void setupMenu() {
		// With no selection, entries 0 to 2 are disabled and 3 to 5 enabled, and entry 6 is left
		// as it was. With a selection, entry 1 is disabled when it is the own entry, and entry 3
		// is left as it was.
		if (parent.selectedItem == null) {
			for (int i = 0; i < 3; i++)
				menu.enable(false, i);
			for (int j = 3; j < 6; j++)
				menu.enable(true, j);
		} else {
			if (StaticProps.m_bMacOS)
				requestFocus();
			boolean isMyself = parent.selectedItem.getId() == parent.m_Applet.VP.getId();
			menu.enable(true, 0);
			menu.enable(!isMyself, 1);
			menu.enable(true, 2);
			menu.enable(true, 4);
			menu.enable(true, 5);
			menu.enable(true, 6);
		}
	}

	/**
	 * Skips the default update, which clears the background first, since paint covers the whole
	 * panel from the buffer.
	 */
	public void update(Graphics g) {
		paint(g);
	}
}
