/*
 * Quick-view listener that holds a view name set at construction and, on each click, passes that
 * view's fixed five values to MainFrame.__vis.changeView. The names top, top45, 34start and 34end
 * are recognised, and any other name does nothing.
 */
package ca.talralix.sockeye.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SockeyeMenubar_mi_qv_ActionListener implements ActionListener{
    String desired_view;

    SockeyeMenubar_mi_qv_ActionListener(String desired_view){ 
	this.desired_view = desired_view;
    }
    public void actionPerformed(ActionEvent e){
	if(desired_view == "top")
	    MainFrame.__vis.changeView(0,0,0,0,7);
	else if(desired_view == "34start")
	    MainFrame.__vis.changeView(60,-65,-1.5f, 0, 4);
	else if(desired_view == "34end")
	    MainFrame.__vis.changeView(60,65,1, 0, 4);
	else if(desired_view == "top45")
	    MainFrame.__vis.changeView(45, 0, 0, 0, 7);

    }
}
