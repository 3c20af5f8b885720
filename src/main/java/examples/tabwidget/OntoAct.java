/*
 * Implements a Protégé tab that spreads activation values over the knowledge base's frames and
 * keeps them in own slots named IA, IN, STA, MTA, LTA and MAXLTA, stored as decimal strings and
 * read back by browser-text slot lookup. The left side pairs a class tree with the instance list
 * of the selected classes. The right side holds parameter fields, an Immediately Active table of
 * seed entities and a Related Entities table. Pressing Update STA resets STA, spreads activation
 * from the seeds along slots that have inverse slots for a set number of hops, then raises and
 * decays MTA and LTA across all instances, using a step counter that persists between presses. The
 * Set buttons overwrite one slot on all instances, or the LTW slot on slot frames grouped by
 * cardinality, and Show Related lists the entities above an STA threshold, sorted by STA.
 */
package examples.tabwidget;

import edu.stanford.smi.protege.Application;
import edu.stanford.smi.protege.model.Cls;
import edu.stanford.smi.protege.model.Instance;
import edu.stanford.smi.protege.model.Project;
import edu.stanford.smi.protege.model.Slot;
import edu.stanford.smi.protege.resource.Icons;
import edu.stanford.smi.protege.ui.DirectInstancesList;
import edu.stanford.smi.protege.ui.FrameRenderer;
import edu.stanford.smi.protege.util.CollectionUtilities;
import edu.stanford.smi.protege.util.ComponentUtilities;
import edu.stanford.smi.protege.util.DoubleClickActionAdapter;
import edu.stanford.smi.protege.util.LabeledComponent;
import edu.stanford.smi.protege.util.LazyTreeNode;
import edu.stanford.smi.protege.util.SelectableTable;
import edu.stanford.smi.protege.util.SelectionEvent;
import edu.stanford.smi.protege.util.SelectionListener;
import edu.stanford.smi.protege.widget.AbstractListWidget;
import edu.stanford.smi.protege.widget.AbstractTabWidget;
import edu.stanford.smi.protege.widget.InstanceClsesPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Keeps no activation numbers in Java fields; every value lives in the frames' own slots, so the
 * tab's state survives only as long as the project's frames do. The only values carried between
 * button presses are the step counter, the MTA increase accumulator and the table models.
 */
public class OntoAct extends AbstractTabWidget
{
    /**
     * Instance that SendSelection re-selects in the instance list after the class selection
     * changes. It is set only by the view action when a non-class row is double-clicked, and stays
     * null until then.
     */
    private Instance ins = null;
    /**
     * Last instance or class opened through the view action; the view action writes these but
     * nothing in this class reads them back.
     */
    private Instance selectedIns = null;
    private Cls selectedCls = null;
    private JSplitPane spl1;
    private JSplitPane splLeft;
    private JPanel pnlRight;
    private JLabel defSTALabel;
    private JLabel defMTALabel;
    private JLabel defLTALabel;
    private JLabel defLTW11Label;
    private JLabel defLTW1mLabel;
    private JLabel defLTWm1Label;
    private JLabel defLTWmnLabel;
    private JLabel ALabel;
    private JLabel BLabel;
    private JLabel CLabel;
    private JLabel DLabel;
    private JLabel ELabel;
    private JLabel ITLabel;
    private JLabel updateMTAthresLabel;
    private JLabel updateLTAthresLabel;
    private JLabel updateMTAvalLabel;
    private JLabel updateLTAvalLabel;
    private JTextField defSTA;
    private JTextField defMTA;
    private JTextField defLTA;
    private JTextField defLTW11;
    private JTextField defLTW1m;
    private JTextField defLTWm1;
    private JTextField defLTWmn;
    private JTextField AText;
    private JTextField BText;
    private JTextField CText;
    private JTextField DText;
    private JTextField ITText;
    private JTextField updateMTAthresText;
    private JTextField updateLTAthresText;
    private JTextField updateMTAvalText;
    private JTextField updateLTAvalText;
    private JButton setSTABtn;
    private JButton setMTABtn;
    private JButton setLTABtn;
    private JButton setLTW11Btn;
    private JButton setLTW1mBtn;
    private JButton setLTWm1Btn;
    private JButton setLTWmnBtn;
    private JToolBar toolbar;
    /**
     * Scratch constraints: a fresh GridBagConstraints is assigned before each component is added,
     * so anchor or inset settings from one cell never carry over into the next.
     */
    private GridBagConstraints gridBagConstraints;
    /**
     * Rows hold the entity's browser text in column 0 and the frame itself in column 1; the table
     * displays only column 0, while removal and the view action read the frame from column 1.
     */
    private DefaultTableModel IAModel;
    private SelectableTable IATable;
    private JButton addClassToIABtn;
    private JButton addInstToIABtn;
    private JButton remFromIABtn;
    private JButton updateSTABtn;
    private JLabel updateMTALabel;
    private JLabel updateLTALabel;
    /**
     * Replaced wholesale by showRelatedBtnActionPerformed, remFromIABtnActionPerformed and
     * sortAllRowsBy rather than edited in place; column 4 carries the frame that the view action
     * opens.
     */
    private DefaultTableModel RAModel;
    private SelectableTable RATable;
    private JLabel STAThresLabel;
    private JTextField STAThres;
    private JButton showRelBtn;
    private JLabel decayMTAstepsLabel;
    private JLabel decayLTAstepsLabel;
    private JTextField decayMTAstepsText;
    private JTextField decayLTAstepsText;
    private JLabel totalMaxMTAvalLabel;
    private JLabel LTAMinPercLabel;
    private JTextField totalMaxMTAvalText;
    private JTextField LTAMinPercText;
    private JCheckBox includeSelfCB;

    private InstanceClsesPanel clsTreePane;
    private JTree clsTree;
    private DirectInstancesList insList;
    /**
     * Counts Update STA presses since the tab was built and is never reset; the MTA and LTA decay
     * schedules test it modulo their step counts.
     */
    private int totalStepCounter = 0;
    /**
     * Sum of MTA increases since the last MTA decay; it sets the decay strength in decayMTA and is
     * zeroed whenever that decay runs.
     */
    private double totalMTAinc = 0;
    private double totalLTAinc = 0;
    /**
     * Time captured in initialize; getCurrentDateTime measures elapsed time from it.
     */
    private Date currentDateTime;
    private AbstractListWidget ItemList;


	/**
	 * Builds both halves of the tab, then primes state. The class panel and instance list must
	 * exist before the selection listener is registered, because each selection change pushes the
	 * chosen classes into the instance list. The closing SendSelection fills the instance list for
	 * whatever class is already selected, and the final reset writes "0" into the IA slot of each
	 * instance so that nothing counts as a seed while the IA table is still empty.
	 */
	public void initialize()
	{
		Calendar cal = Calendar.getInstance(TimeZone.getDefault());
		currentDateTime = cal.getTime();
		setLabel("ActiveOnto");
                setIcon(Icons.getInstanceIcon());
		clsTreePane = new InstanceClsesPanel(getProject());
            insList = new DirectInstancesList(getProject());
            clsTree =  clsTreePane.getDropComponent();
            // Every change in the class tree selection refreshes the instance list below it.
            clsTreePane.addSelectionListener(new SelectionListener()
            {

                public void selectionChanged(SelectionEvent event)
                {
                    SendSelection();
                }

            });
            spl1 = createLeftRightSplitPane("SPL", 200);
            splLeft = createTopBottomSplitPane("TLeft", 400);

            // The class tree goes on top of the left split and the instance list below it; the
            // right side holds the parameter panel built by initialize_Right.
            splLeft.add(clsTreePane);

            splLeft.add(insList);

            pnlRight = new JPanel();
            initialize_Right(pnlRight);

            spl1.setLeftComponent(splLeft);
            spl1.setRightComponent(pnlRight);
            add(spl1);
            SendSelection();
            setClsTree(clsTreePane.getDropComponent());
            // Only the setIA flag is true, so the IA slot is the only one touched and the other
            // string arguments are ignored.
            resetInstActivation("", "", "", "0", "", false, false, false, true, false);
	}

    /**
     * Lays out a GridBagLayout grid. Columns 0 to 2 of the first rows hold a label, a default
     * value field and a Set button for STA, MTA, LTA and the four LTW cardinalities; columns 3 and
     * 4 hold the A, B, C, D and Iterations inputs that updateSTA reads. Row 7 holds the two
     * tables, and rows 8 to 13 hold the threshold, delta, decay and limit fields used by the
     * update buttons. All fields are read later as text and parsed with new Double or new Integer.
     */
    public void initialize_Right(final JPanel pnlRight)
    {
	pnlRight.setLayout(new GridBagLayout());
	
	defSTALabel = new JLabel("Default STA Value:");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 0;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(defSTALabel, gridBagConstraints);

	    defSTA = new JTextField(10);
	    defSTA.setEnabled(true);
	    defSTA.setMinimumSize(new Dimension(67, 20));
	    defSTA.setHorizontalAlignment(SwingConstants.LEFT);
	    defSTA.setText("0");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 1;
	    gridBagConstraints.gridy = 0;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(defSTA, gridBagConstraints);

	    setSTABtn = new JButton();
	    setSTABtn.setText("Set");
	    setSTABtn.setMaximumSize(new Dimension(67, 20));
	    setSTABtn.setMinimumSize(new Dimension(67, 20));
	    setSTABtn.addActionListener(new ActionListener() {
				    public void actionPerformed(ActionEvent evt) {
					setSTABtnActionPerformed(evt);
				    }
				});
	    gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 2;
	    gridBagConstraints.gridy = 0;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(setSTABtn, gridBagConstraints);

	    ALabel = new JLabel("A");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
	    gridBagConstraints.gridx = 3;
	    gridBagConstraints.gridy = 0;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(ALabel, gridBagConstraints);

	    AText = new JTextField(10);
	    AText.setEnabled(true);
	    AText.setMinimumSize(new Dimension(67, 20));
	    AText.setHorizontalAlignment(SwingConstants.LEFT);
	    // With A at 100, a seed whose IA is 1 and which has no incoming activation gets a raw STA
	    // of 100 * 1 * 1 = 100, the top value of the sigmoid table.
	    AText.setText("100");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
	    gridBagConstraints.gridx = 4;
	    gridBagConstraints.gridy = 0;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(AText, gridBagConstraints);

	    //Row 2

	    defMTALabel = new JLabel("Default MTA Value:");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 1;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(defMTALabel, gridBagConstraints);

	    defMTA = new JTextField(10);
	    defMTA.setEnabled(true);
	    defMTA.setMinimumSize(new Dimension(67, 20));
	    defMTA.setHorizontalAlignment(SwingConstants.LEFT);
		defMTA.setText("0");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 1;
	    gridBagConstraints.gridy = 1;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(defMTA, gridBagConstraints);

	    setMTABtn = new JButton();
	    setMTABtn.setText("Set");
	    setMTABtn.setMaximumSize(new Dimension(67, 20));
	    setMTABtn.setMinimumSize(new Dimension(67, 20));
	    setMTABtn.addActionListener(new ActionListener() {
				    public void actionPerformed(ActionEvent evt) {
					setMTABtnActionPerformed(evt);
				    }
				});
	    gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 2;
	    gridBagConstraints.gridy = 1;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(setMTABtn, gridBagConstraints);

	    BLabel = new JLabel("B");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
	    gridBagConstraints.gridx = 3;
	    gridBagConstraints.gridy = 1;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(BLabel, gridBagConstraints);

	    BText = new JTextField(10);
	    BText.setEnabled(true);
	    BText.setMinimumSize(new Dimension(67, 20));
	    BText.setHorizontalAlignment(SwingConstants.LEFT);
	    // B weights the incoming activation IN: with B at 0.5, a non-seed with IN of 4 gets a raw
	    // STA of 2 before any MTA or LTA boost.
	    BText.setText("0.5");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
	    gridBagConstraints.gridx = 4;
	    gridBagConstraints.gridy = 1;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(BText, gridBagConstraints);

	    //Row 3

	    defLTALabel = new JLabel("Default LTA Value:");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 2;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(defLTALabel, gridBagConstraints);

	    defLTA = new JTextField(10);
	    defLTA.setEnabled(true);
	    defLTA.setMinimumSize(new Dimension(67, 20));
	    defLTA.setHorizontalAlignment(SwingConstants.LEFT);
	    defLTA.setText("0");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 1;
	    gridBagConstraints.gridy = 2;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(defLTA, gridBagConstraints);

	    setLTABtn = new JButton();
	    setLTABtn.setText("Set");
	    setLTABtn.setMaximumSize(new Dimension(67, 20));
	    setLTABtn.setMinimumSize(new Dimension(67, 20));
	    setLTABtn.addActionListener(new ActionListener() {
				    public void actionPerformed(ActionEvent evt) {
					setLTABtnActionPerformed(evt);
				    }
				});
	    gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 2;
	    gridBagConstraints.gridy = 2;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(setLTABtn, gridBagConstraints);

	    CLabel = new JLabel("C");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
	    gridBagConstraints.gridx = 3;
	    gridBagConstraints.gridy = 2;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(CLabel, gridBagConstraints);

	    CText = new JTextField(10);
	    CText.setEnabled(true);
	    CText.setMinimumSize(new Dimension(67, 20));
	    CText.setHorizontalAlignment(SwingConstants.LEFT);
		// C and D scale the boost from medium- and long-term activation: with MTA at 10 and LTA at
		// 5 the multiplier is 1 + 0.03 * 10 + 0.02 * 5 = 1.4.
		CText.setText("0.03");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
	    gridBagConstraints.gridx = 4;
	    gridBagConstraints.gridy = 2;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(CText, gridBagConstraints);

	    // ROW 4
	    defLTW11Label = new JLabel("LTW (1 - 1) Value:");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 3;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(defLTW11Label, gridBagConstraints);

	    defLTW11 = new JTextField(10);
	    defLTW11.setEnabled(true);
	    defLTW11.setMinimumSize(new Dimension(67, 20));
	    defLTW11.setHorizontalAlignment(SwingConstants.LEFT);
		defLTW11.setText("0.8");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 1;
	    gridBagConstraints.gridy = 3;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(defLTW11, gridBagConstraints);

	    setLTW11Btn = new JButton();
	    setLTW11Btn.setText("Set");
	    setLTW11Btn.setMaximumSize(new Dimension(67, 20));
	    setLTW11Btn.setMinimumSize(new Dimension(67, 20));
	    setLTW11Btn.addActionListener(new ActionListener() {
				    public void actionPerformed(ActionEvent evt) {
					setLTW11BtnActionPerformed(evt);
				    }
				});
	    gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 2;
	    gridBagConstraints.gridy = 3;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(setLTW11Btn, gridBagConstraints);

	    DLabel = new JLabel("D");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
	    gridBagConstraints.gridx = 3;
	    gridBagConstraints.gridy = 3;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(DLabel, gridBagConstraints);

	    DText = new JTextField(10);
	    DText.setEnabled(true);
	    DText.setMinimumSize(new Dimension(67, 20));
	    DText.setHorizontalAlignment(SwingConstants.LEFT);
		DText.setText("0.02");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
	    gridBagConstraints.gridx = 4;
	    gridBagConstraints.gridy = 3;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(DText, gridBagConstraints);
	    
	    // ROW 5
	    defLTW1mLabel = new JLabel("LTW (1 - m) Value:");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 4;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(defLTW1mLabel, gridBagConstraints);

	    defLTW1m = new JTextField(10);
	    defLTW1m.setEnabled(true);
	    defLTW1m.setMinimumSize(new Dimension(67, 20));
	    defLTW1m.setHorizontalAlignment(SwingConstants.LEFT);
	    defLTW1m.setText("0.7");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 1;
	    gridBagConstraints.gridy = 4;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(defLTW1m, gridBagConstraints);

	    setLTW1mBtn = new JButton();
	    setLTW1mBtn.setText("Set");
	    setLTW1mBtn.setMaximumSize(new Dimension(67, 20));
	    setLTW1mBtn.setMinimumSize(new Dimension(67, 20));
	    setLTW1mBtn.addActionListener(new ActionListener() {
				    public void actionPerformed(ActionEvent evt) {
					setLTW1mBtnActionPerformed(evt);
				    }
				});
	    gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 2;
	    gridBagConstraints.gridy = 4;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(setLTW1mBtn, gridBagConstraints);

	    // ROW 6

	    defLTWm1Label = new JLabel("LTW (m - 1) Value:");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 5;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(defLTWm1Label, gridBagConstraints);

	    defLTWm1 = new JTextField(10);
	    defLTWm1.setEnabled(true);
	    defLTWm1.setMinimumSize(new Dimension(67, 20));
	    defLTWm1.setHorizontalAlignment(SwingConstants.LEFT);
		defLTWm1.setText("0.7");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 1;
	    gridBagConstraints.gridy = 5;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(defLTWm1, gridBagConstraints);

	    setLTWm1Btn = new JButton();
	    setLTWm1Btn.setText("Set");
	    setLTWm1Btn.setMaximumSize(new Dimension(67, 20));
	    setLTWm1Btn.setMinimumSize(new Dimension(67, 20));
	    setLTWm1Btn.addActionListener(new ActionListener() {
				    public void actionPerformed(ActionEvent evt) {
					setLTWm1BtnActionPerformed(evt);
				    }
				});
	    gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 2;
	    gridBagConstraints.gridy = 5;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(setLTWm1Btn, gridBagConstraints);

	    ITLabel = new JLabel("Iterations");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
	    gridBagConstraints.gridx = 3;
	    gridBagConstraints.gridy = 5;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(ITLabel, gridBagConstraints);

	    ITText = new JTextField(10);
	    ITText.setEnabled(true);
	    ITText.setMinimumSize(new Dimension(67, 20));
	    ITText.setHorizontalAlignment(SwingConstants.LEFT);
	    // Number of spreading hops per Update STA press; the text is parsed as a Double and
	    // truncated, so "4.7" runs four iterations.
	    ITText.setText("4");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
	    gridBagConstraints.gridx = 4;
	    gridBagConstraints.gridy = 5;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(ITText, gridBagConstraints);

	    // ROW 7
	    defLTWmnLabel = new JLabel("LTW (m - n) Value:");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 6;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(defLTWmnLabel, gridBagConstraints);

	    defLTWmn = new JTextField(10);
	    defLTWmn.setEnabled(true);
	    defLTWmn.setMinimumSize(new Dimension(67, 20));
	    defLTWmn.setHorizontalAlignment(SwingConstants.LEFT);
	    defLTWmn.setText("0.7");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 1;
	    gridBagConstraints.gridy = 6;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(defLTWmn, gridBagConstraints);

	    setLTWmnBtn = new JButton();
	    setLTWmnBtn.setText("Set");
	    setLTWmnBtn.setMaximumSize(new Dimension(67, 20));
	    setLTWmnBtn.setMinimumSize(new Dimension(67, 20));
	    setLTWmnBtn.addActionListener(new ActionListener() {
				    public void actionPerformed(ActionEvent evt) {
					setLTWmnBtnActionPerformed(evt);
				    }
				});
	    gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 2;
	    gridBagConstraints.gridy = 6;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(setLTWmnBtn, gridBagConstraints);

            // The model has two columns, but only model column 0 gets a TableColumn below, so the
            // Reference frame stays hidden while remaining readable through the model.
            String column[]={"Entity","Reference"};
	    IAModel = new DefaultTableModel(column, 0);
	    IATable = new SelectableTable();
	    IATable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	    // With no default editor registered for Object, JTable finds no cell editor and so refuses
	    // in-place editing of any cell.
	    IATable.setDefaultEditor(Object.class, null);

            // Turning off automatic columns keeps the hand-added column when setModel is called
            // here and again by the button handlers.
            IATable.setAutoCreateColumnsFromModel(false);
            IATable.setModel(IAModel);
            IATable.addColumn(
               new TableColumn(0,200, FrameRenderer.createInstance(), null));

	    JScrollPane IATableViewSP = new JScrollPane(IATable);
	    IATableViewSP.setPreferredSize(new Dimension(200, 150));
	    IATableViewSP.setMinimumSize(new Dimension(200, 100));

        // Double-clicking a row opens the frame stored in model column 1 of that row.
        Action viewIAEntitiesAction = createViewAction(IATable, 1);
	    if (viewIAEntitiesAction != null) {
		IATable.addMouseListener(new DoubleClickActionAdapter(viewIAEntitiesAction));
	    }
	    LabeledComponent IAComponent =  new LabeledComponent("Immediately Active Entities", IATableViewSP);
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 7;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(IAComponent, gridBagConstraints);

	    //ROW 8
        String columnR[]={"Entity","STA", "MTA", "LTA", "Reference"};
        RAModel = new DefaultTableModel(columnR, 0);
	    RATable = new SelectableTable();
	    RATable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		RATable.setDefaultEditor(Object.class, null);


            RATable.setAutoCreateColumnsFromModel(false);
            RATable.setModel(RAModel);
            // Columns 0 to 3 are shown; the frame in model column 4 stays hidden and is what the
            // double-click action opens.
            RATable.addColumn(
               new TableColumn(0, 250, FrameRenderer.createInstance(), null));
            RATable.addColumn(
               new TableColumn(1, 50, FrameRenderer.createInstance(), null));
            RATable.addColumn(
               new TableColumn(2, 50, FrameRenderer.createInstance(), null));
            RATable.addColumn(
               new TableColumn(3, 50, FrameRenderer.createInstance(), null));
	    JScrollPane RATableViewSP = new JScrollPane(RATable);
	    RATableViewSP.setPreferredSize(new Dimension(400, 400));
	    RATableViewSP.setMinimumSize(new Dimension(300, 300));

        Action viewRAEntitiesAction = createViewAction(RATable, 4);
	    if (viewRAEntitiesAction != null) {
		RATable.addMouseListener(new DoubleClickActionAdapter(viewRAEntitiesAction));
	    }

	    LabeledComponent RAComponent = new LabeledComponent("Related Entities", RATableViewSP);
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 1;
	    gridBagConstraints.gridy = 7;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);

	    pnlRight.add(RAComponent, gridBagConstraints);
        addInstToIABtn = new JButton();
	    addInstToIABtn.setText("Add Instance");
	    addInstToIABtn.setMaximumSize(new Dimension(120, 20));
	    addInstToIABtn.setMinimumSize(new Dimension(120, 20));
	    addInstToIABtn.setHorizontalAlignment(SwingConstants.LEFT);
	    addInstToIABtn.addActionListener(new ActionListener() {
				    public void actionPerformed(ActionEvent evt) {
					addInstToIABtnActionPerformed(evt);
				    }
				});
	    gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 8;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(addInstToIABtn, gridBagConstraints);

        STAThresLabel = new JLabel("STA Threshold:");
        gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 1;
	    gridBagConstraints.gridy = 8;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(STAThresLabel, gridBagConstraints);

	    updateMTALabel = new JLabel("MTA Parameters");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 2;
	    gridBagConstraints.gridy = 8;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(updateMTALabel, gridBagConstraints);

	    updateLTALabel = new JLabel("LTA Parameters");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 3;
	    gridBagConstraints.gridy = 8;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(updateLTALabel, gridBagConstraints);

        addClassToIABtn = new JButton();
	    addClassToIABtn.setText("Add Class");
	    addClassToIABtn.setMaximumSize(new Dimension(120, 20));
	    addClassToIABtn.setMinimumSize(new Dimension(120, 20));
	    addClassToIABtn.setHorizontalAlignment(SwingConstants.LEFT);
	    addClassToIABtn.addActionListener(new ActionListener() {
				    public void actionPerformed(ActionEvent evt) {
					addClassToIABtnActionPerformed(evt);
				    }
				});
	    gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 9;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);

	    pnlRight.add(addClassToIABtn, gridBagConstraints);

        remFromIABtn = new JButton();
	    remFromIABtn.setText("Remove Selected from IA");
	    remFromIABtn.setMaximumSize(new Dimension(120, 20));
	    remFromIABtn.setMinimumSize(new Dimension(120, 20));
	    remFromIABtn.setHorizontalAlignment(SwingConstants.LEFT);
	    remFromIABtn.addActionListener(new ActionListener() {
				    public void actionPerformed(ActionEvent evt) {
					remFromIABtnActionPerformed(evt);
				    }
				});
	    gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 10;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);

	    pnlRight.add(remFromIABtn, gridBagConstraints);

	    STAThres = new JTextField(10);
	    STAThres.setEnabled(true);
	    STAThres.setMinimumSize(new Dimension(67, 20));
	    STAThres.setHorizontalAlignment(SwingConstants.LEFT);
	    // Show Related lists only entities whose STA is at least this value; with the default of
	    // 1, any entity whose STA was snapped to 0 is left out.
	    STAThres.setText("1");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 1;
	    gridBagConstraints.gridy = 9;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(STAThres, gridBagConstraints);

	    updateMTAthresLabel = new JLabel("STA Threshold:");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 2;
	    gridBagConstraints.gridy = 9;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(updateMTAthresLabel, gridBagConstraints);

        updateLTAthresLabel = new JLabel("MTA Threshold:");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 3;
	    gridBagConstraints.gridy = 9;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(updateLTAthresLabel, gridBagConstraints);

        showRelBtn = new JButton();
	    showRelBtn.setText("Show Related");
	    showRelBtn.setMaximumSize(new Dimension(120, 20));
	    showRelBtn.setMinimumSize(new Dimension(120, 20));
	    showRelBtn.setHorizontalAlignment(SwingConstants.LEFT);
	    showRelBtn.addActionListener(new ActionListener() {
				    public void actionPerformed(ActionEvent evt) {
					showRelatedBtnActionPerformed(evt);
				    }
				});
	    gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 1;
	    gridBagConstraints.gridy = 10;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(showRelBtn, gridBagConstraints);

        // An entity's MTA grows only when its STA is at least this value, 50 by default, and its
        // LTA grows only when its MTA is at least the LTA threshold, 10 by default.
        updateMTAthresText = new JTextField(10);
	    updateMTAthresText.setEnabled(true);
	    updateMTAthresText.setMinimumSize(new Dimension(67, 20));
	    updateMTAthresText.setHorizontalAlignment(SwingConstants.LEFT);
	    updateMTAthresText.setText("50");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 2;
	    gridBagConstraints.gridy = 10;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(updateMTAthresText, gridBagConstraints);

	    updateLTAthresText = new JTextField(10);
	    updateLTAthresText.setEnabled(true);
	    updateLTAthresText.setMinimumSize(new Dimension(67, 20));
	    updateLTAthresText.setHorizontalAlignment(SwingConstants.LEFT);
	    updateLTAthresText.setText("10");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 3;
	    gridBagConstraints.gridy = 10;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(updateLTAthresText, gridBagConstraints);

        updateMTAvalLabel = new JLabel("MTA Delta:");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
	    gridBagConstraints.gridx = 1;
	    gridBagConstraints.gridy = 11;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(updateMTAvalLabel, gridBagConstraints);

        updateLTAvalLabel = new JLabel("LTA Delta:");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
	    gridBagConstraints.gridx = 4;
	    gridBagConstraints.gridy = 11;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(updateLTAvalLabel, gridBagConstraints);

	    updateMTAvalText = new JTextField(10);
	    updateMTAvalText.setEnabled(true);
	    updateMTAvalText.setMinimumSize(new Dimension(67, 20));
	    updateMTAvalText.setHorizontalAlignment(SwingConstants.LEFT);
	    // Each qualifying instance gains this much MTA per press; the LTA delta field below is
	    // also used as the LTA decay rate in updateSTABtnActionPerformed.
	    updateMTAvalText.setText("2");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 2;
	    gridBagConstraints.gridy = 11;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(updateMTAvalText, gridBagConstraints);

	    updateLTAvalText = new JTextField(10);
	    updateLTAvalText.setEnabled(true);
	    updateLTAvalText.setMinimumSize(new Dimension(67, 20));
	    updateLTAvalText.setHorizontalAlignment(SwingConstants.LEFT);
	    updateLTAvalText.setText("1");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 3;
	    gridBagConstraints.gridy = 11;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(updateLTAvalText, gridBagConstraints);

	    // ROW 13
	    decayMTAstepsLabel = new JLabel("MTA Decay Steps:");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
	    gridBagConstraints.gridx = 1;
	    gridBagConstraints.gridy = 12;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(decayMTAstepsLabel, gridBagConstraints);

	    decayLTAstepsLabel = new JLabel(":LTA Decay Steps");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
	    gridBagConstraints.gridx = 4;
	    gridBagConstraints.gridy = 12;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(decayLTAstepsLabel, gridBagConstraints);

	    decayMTAstepsText = new JTextField(10);
	    decayMTAstepsText.setEnabled(true);
	    decayMTAstepsText.setMinimumSize(new Dimension(67, 20));
	    decayMTAstepsText.setHorizontalAlignment(SwingConstants.LEFT);
	    // MTA decays after every press with the default of 1 and LTA after every 20th press; these
	    // fields feed a modulus, so they must hold a nonzero integer or the press throws
	    // ArithmeticException.
	    decayMTAstepsText.setText("1");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 2;
	    gridBagConstraints.gridy = 12;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(decayMTAstepsText, gridBagConstraints);

	    decayLTAstepsText = new JTextField(10);
	    decayLTAstepsText.setEnabled(true);
	    decayLTAstepsText.setMinimumSize(new Dimension(67, 20));
	    decayLTAstepsText.setHorizontalAlignment(SwingConstants.LEFT);
	    decayLTAstepsText.setText("20");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 3;
	    gridBagConstraints.gridy = 12;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(decayLTAstepsText, gridBagConstraints);

	    //Row 14
	    totalMaxMTAvalLabel = new JLabel("MTA Total Max.:");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
	    gridBagConstraints.gridx = 1;
	    gridBagConstraints.gridy = 13;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(totalMaxMTAvalLabel, gridBagConstraints);

	    LTAMinPercLabel = new JLabel(":LTA Min Percentage");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
	    gridBagConstraints.gridx = 4;
	    gridBagConstraints.gridy = 13;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(LTAMinPercLabel, gridBagConstraints);

	    LTAMinPercText = new JTextField(10);
	    LTAMinPercText.setEnabled(true);
	    LTAMinPercText.setMinimumSize(new Dimension(67, 20));
	    LTAMinPercText.setHorizontalAlignment(SwingConstants.LEFT);
	    // With 0.5, LTA decay never pulls an entity below half of the highest LTA it has reached.
	    LTAMinPercText.setText("0.5");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 3;
	    gridBagConstraints.gridy = 13;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(LTAMinPercText, gridBagConstraints);

	    totalMaxMTAvalText = new JTextField(10);
	    totalMaxMTAvalText.setEnabled(true);
	    totalMaxMTAvalText.setMinimumSize(new Dimension(67, 20));
	    totalMaxMTAvalText.setHorizontalAlignment(SwingConstants.LEFT);
	    // With the default MTA delta of 2, ten counted instances within one decay window give 20 /
	    // 20 = 1, which zeroes all MTA at the next decay.
	    totalMaxMTAvalText.setText("20");
            gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 2;
	    gridBagConstraints.gridy = 13;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(totalMaxMTAvalText, gridBagConstraints);

	    updateSTABtn = new JButton();
	    updateSTABtn.setText("Update STA");
	    updateSTABtn.setMaximumSize(new Dimension(120, 20));
	    updateSTABtn.setMinimumSize(new Dimension(120, 20));
	    updateSTABtn.setHorizontalAlignment(SwingConstants.LEFT);
	    updateSTABtn.addActionListener(new ActionListener() {
				    public void actionPerformed(ActionEvent evt) {
					updateSTABtnActionPerformed(evt);
				    }
				});
	    gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 2;
	    gridBagConstraints.gridy = 7;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(updateSTABtn, gridBagConstraints);

	    // When unchecked, entities whose direct type has the browser text Self are neither used as
	    // seeds nor followed as neighbours during spreading.
	    includeSelfCB = new JCheckBox("Include Self");
        includeSelfCB.setSelected(false);
	    gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 3;
	    gridBagConstraints.gridy = 7;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    pnlRight.add(includeSelfCB, gridBagConstraints);

    }

    /**
     * Pushes the class tree's current selection into the instance list.
     */
    protected void SendSelection()
    {
        Collection selected = clsTreePane.getSelection();

        SendSelection(selected);
    }
    protected void SendSelection(Collection selected)
    {
        insList.setClses(selected);
        // Re-selects the instance last opened through the view action, so it stays highlighted
        // when the class list is refreshed.
        if (ins != null)
            insList.setSelectedInstance(ins);
    }

        /**
         * Appends one row per selected instance and marks it as a seed by writing 1.0 into its IA
         * slot. No duplicate check is made, so adding the same instance twice gives two rows, and
         * removing one of them clears IA for both.
         */
        private void addInstToIABtnActionPerformed(ActionEvent event)
        {
		Collection selection = insList.getSelection();
		Iterator it = selection.iterator();
		while (it.hasNext()) {
			Instance inst = (Instance)it.next();
			IAModel.addRow(new Object[] {inst.getBrowserText(), inst});
			setEntityIA(inst, 1.0);
		}
		IATable.setModel(IAModel);
	}

        /**
         * Same as adding instances, but takes the classes selected in the class tree; a Cls is
         * passed where an Instance is expected, so its own IA slot is set in the same way.
         */
        private void addClassToIABtnActionPerformed(ActionEvent event)
        {
		Collection selection = clsTreePane.getSelection();
		Iterator it = selection.iterator();
		while (it.hasNext()) {
			Cls scls = (Cls)it.next();
			IAModel.addRow(new Object[] {scls.getBrowserText(),scls});
			setEntityIA(scls, 1.0);
		}
		IATable.setModel(IAModel);
	}

        /**
         * Removes each selected row from the IA table, clearing the IA slot of its frame, then
         * empties the related table.
         */
        private void remFromIABtnActionPerformed(ActionEvent event)
        {
		// Each pass takes the lowest selected row; removing that row drops it from the selection,
		// so the loop re-queries until no row is selected and getSelectedRow returns -1.
		for (int i = IATable.getSelectedRow(); i > -1; i = IATable.getSelectedRow())
                {
			Instance inst = (Instance)IAModel.getValueAt(i, 1);
			setEntityIA(inst, 0.0);
			IAModel.removeRow(i);
		}
		IATable.setModel(IAModel);
	    // The related table gets a fresh, empty model, so results from an earlier spread are not
	    // shown next to the changed seed set.
	    String columnNamesR[] = {"Entity","STA", "Reference"};
		RAModel = new DefaultTableModel(columnNamesR, 0);
		RATable.setModel(RAModel);

	}

    /**
     * Computes an entity's new short-term activation from its stored IA, IN, MTA and LTA slots,
     * snaps it to the sigmoid table, stores it in STA and returns the snapped value. IN must
     * already have been written by computeInActList for this pass, otherwise the previous value is
     * used.
     */
    private double updateEntitySTA( Instance entity, double A, double B, double C, double D) {
	double newSTA = 0.0;
	double IA = getEntityIA(entity);
	double LTA = getEntityLTA(entity);
	double MTA = getEntityMTA(entity);
	double IN = getEntityIN(entity);

	// Example with the default parameters: IA 0, IN 4, MTA 0, LTA 0 gives (0 + 0.5 * 4) * 1 = 2;
	// IA 1 and IN 0 gives 100.
	newSTA =  (A * IA + B * IN) * (1 + C * MTA + D * LTA);
	System.out.println(entity.getBrowserText() + "STA: " +newSTA);
	// Snapping can turn a small positive raw value into exactly 0, for instance 0.4 becomes 0,
	// which is what makes updateSTA drop the entity.
	newSTA = sigmoidInterpolation(newSTA);
	System.out.println(entity.getBrowserText() + "STA After Inter: " +newSTA);

	setEntitySTA(entity, newSTA);
	return newSTA;

    }

    /**
     * Adds delta to the stored MTA only when the entity's STA has reached the threshold; the
     * return value is the MTA after the step whether or not it changed.
     */
    private double updateEntityMTA(Instance entity, double delta, double threshold)
    {
		double STA = getEntitySTA( entity);
		double MTA = getEntityMTA( entity);
		if (STA >= threshold)
		{
			MTA += delta;
			setEntityMTA( entity, MTA);
		}
		return MTA;
	}

    /**
     * Adds delta to LTA when the entity's MTA has reached the threshold, and raises MAXLTA
     * whenever the new LTA exceeds it, so MAXLTA always holds the highest LTA this method has
     * produced. Example: LTA 4, MAXLTA 4, delta 1 gives LTA 5 and MAXLTA 5.
     */
    private double updateEntityLTA(Instance entity, double delta, double threshold) {
		double LTA = getEntityLTA( entity);
		double MAXLTA = getEntityMAXLTA( entity);
		double MTA = getEntityMTA( entity);
		if (MTA >= threshold)
		{
			LTA += delta;
			System.out.println(entity.getBrowserText() + " New LTA: " +LTA);
			setEntityLTA( entity, LTA);
			if (LTA > MAXLTA)
				setEntityMAXLTA( entity, LTA);

		}
		return LTA;

    }

    /**
     * Runs the spreading passes. The seeds are the frames in the IA table, minus Self-typed ones
     * unless Include Self is ticked. Each iteration first computes IN and the neighbour list of
     * every entity in the current frontier, then updates their STA, then makes the deduplicated
     * union of the surviving entities' neighbours the next frontier. Since IN is computed before
     * any STA in the iteration changes, all entities in one iteration see their neighbours' STA as
     * it stood at the start of that iteration.
     */
    private void updateSTA() {

    ArrayList allConnectedNodes = new ArrayList();

	Double A, B, C, D, IT;

	// An empty field counts as 0; any other text must parse as a number or the Double constructor
	// throws NumberFormatException and the pass is abandoned.
	if(AText.getText().compareTo("") != 0)
	{
		A = new Double(AText.getText());
	}
	else
	{
		A = new Double(0.0);
	}

	if(BText.getText().compareTo("") != 0)
	{
		B = new Double(BText.getText());
	}
	else
	{
		B = new Double(0.0);
	}

	if(CText.getText().compareTo("") != 0)
	{
		C = new Double(CText.getText());
	}
	else
	{
		C = new Double(0.0);
	}

	if(DText.getText().compareTo("") != 0)
	{
		D = new Double(DText.getText());
	}
	else
	{
		D = new Double(0.0);
	}
	if(ITText.getText().compareTo("") != 0)
	{
		IT = new Double(ITText.getText());
	}
	else
	{
		IT = new Double(0.0);
	}
	ArrayList activeEntities = new ArrayList();

	int maxRow = IATable.getRowCount();
	for (int i = 0; i < maxRow; i++)
	{
		Instance inst = (Instance)IAModel.getValueAt(i, 1);

        // Self filtering applies to seeds here and to neighbours in computeInActList, so one
        // checkbox controls both.
        if (! includeSelfCB.isSelected()) {
            Cls cls = inst.getDirectType();
            String clsName = cls.getBrowserText();

            if (clsName.compareTo("Self") == 0) {
                continue;
            }
        }
		activeEntities.add(inst);
	}
	// Example: an Iterations value of 4 updates the seeds in the first iteration and frontiers up
	// to three hops away in the next three.
	int its = IT.intValue();
	for (int i = 0; i < its; i++)
	{
		// Returns one neighbour list per entity, in the same order as activeEntities; it also
		// writes IN for each of them.
		allConnectedNodes = computeInActList(activeEntities);
		// Update STA; entities whose STA drops to zero are removed, so the index only advances otherwise
		for (int j = 0; j < activeEntities.size(); )
		{
			Instance inst = (Instance)activeEntities.get(j);
			double newSTA = updateEntitySTA(inst, A.doubleValue(), B.doubleValue(), C.doubleValue(), D.doubleValue());

			// Both lists are shortened at the same index so the neighbour list at position j keeps
			// belonging to the entity at position j; a zero-STA entity therefore contributes no
			// neighbours to the next frontier.
			if( newSTA == 0)
			{
				allConnectedNodes.remove(j);
				activeEntities.remove(j);
			}
			else
			{
				j++;
			}
		}
		// The next frontier holds only neighbours, so a seed is updated again only if it is itself
		// reachable from another surviving entity.
		activeEntities = new ArrayList();
		int max = allConnectedNodes.size();
		for (int j = 0; j < max; j++)
		{
			ArrayList instConnectedNodes = (ArrayList) allConnectedNodes.get(j);
			int num = instConnectedNodes.size();
			for (int k = 0; k < num; k++)
			{
				Instance inst = (Instance)instConnectedNodes.get(k);
				// The contains check keeps each entity once even when several frontier members
				// point to it; it scans the whole list, so cost grows with frontier size squared.
				if (!activeEntities.contains(inst))
					activeEntities.add(inst);
			}
		}
	}
    }

    /**
     * Snaps a value to the nearest entry of a fixed ascending table: values below 0 become 0 and
     * values of 100 or more become 100. Between two entries the lower one wins only when strictly
     * closer, so ties go up. Example: 3.4 lies between 2 and 5, 1.4 is less than 1.6, so it
     * becomes 2; 3.5 gives 1.5 against 1.5 and becomes 5.
     */
    double sigmoidInterpolation(double value)
    {
	double [] sigValues =  {0.0, 1.0, 2.0, 5.0, 12.0, 27.0, 50.0, 73.0, 88.0, 95.0, 98.0, 100.0};
	double newValue = 0.0;
	boolean found = false;
	int sz = sigValues.length;
	if (value < sigValues[0])
		newValue = sigValues[0];
	else if (value >= sigValues[sz-1])
		newValue = sigValues[sz-1];
	else
	{
		for (int i = 0; (! found && i < (sz-1)); i++)
		{
			if ( (value >= sigValues[i]) && (value < sigValues[i+1]) )
			{
				if ( (value - sigValues[i]) < (sigValues[i+1] -value) )
					newValue = sigValues[i];
				else
					newValue = sigValues[i+1];

				found=true;

			}
		}
	}
	return newValue;
    }

    
    /**
     * Runs updateEntityMTA over all instances with the MTA threshold and delta from the fields,
     * where empty text means 0. It returns the total used for MTA decay.
     */
    private double updateMTA()
    {
	Collection allInstances = null;
	double thres = 0.0;
 	double delta = 0.0;
	double total = 0.0;
	if(updateMTAthresText.getText().compareTo("") != 0)
	{
		thres = (new Double(updateMTAthresText.getText())). doubleValue();
	}
	if(updateMTAvalText.getText().compareTo("") != 0)
	{
		delta = (new Double(updateMTAvalText.getText())). doubleValue();
	}


	allInstances = getKnowledgeBase().getInstances();
	Iterator it = allInstances.iterator();
	while (it.hasNext())
	{
		Instance inst = (Instance)it.next();
		double newMTA = updateEntityMTA(inst, delta, thres);
		// The total counts one delta for each instance whose MTA is positive after the step,
		// including instances whose MTA was already positive but was not raised this time.
		// Example: with delta 2 and three such instances the total is 6.
		if (newMTA > 0) total += delta;

	}
	System.out.println("MTA Total: "+total);
	return total;
    }

    /**
     * Shrinks every instance's MTA by the fraction lamda, where lamda is the ratio of MTA added
     * since the last decay to the allowed maximum, capped at 1.
     */
    void decayMTA(double totalMTAinc, double maxTotalMTA)
    {
	Collection allInstances;

	double lamda = 1.0;
	// A maximum of 0 leaves lamda at 1, so every MTA becomes 0. Example: 10 added against a
	// maximum of 20 gives lamda 0.5, and an MTA of 4 becomes 2.
	if (maxTotalMTA != 0.0)
	{
		lamda = totalMTAinc / maxTotalMTA;
		if (lamda > 1.0) lamda = 1.0;
	}
	System.out.println("totalMTAinc: "+totalMTAinc);
	System.out.println("lamda: "+lamda);
	allInstances = getKnowledgeBase().getInstances();
	Iterator it = allInstances.iterator();
	while (it.hasNext())
	{
		Instance inst = (Instance)it.next();
		double MTA = getEntityMTA( inst);
		double newMTA = MTA * (1 - lamda);
		setEntityMTA( inst, newMTA);
	}
    }


    /**
     * Moves LTA toward a floor of minMAXLTAPercentage times MAXLTA, removing the fraction LTALamda
     * of the gap; at or below the floor nothing changes. Example: MAXLTA 10, percentage 0.5, so
     * the floor is 5; LTA 8 with lamda 0.5 loses 1.5 and becomes 6.5, while with lamda 1 it lands
     * exactly on 5.
     */
    void decayEntityLTA(Instance entity, double LTALamda, double minMAXLTAPercentage)
    {
	double MAXLTA = getEntityMAXLTA( entity);
	double LTA = getEntityLTA( entity);
	double minLTA = minMAXLTAPercentage * MAXLTA;

	if (LTA > minLTA)
	{
		double delta = LTALamda * (LTA - minLTA);

		setEntityLTA( entity, LTA-delta);
	}
    }

    /**
     * Its parameters come in the order percentage, lamda, and are passed to decayEntityLTA in the
     * order lamda, percentage.
     */
    void decayLTA(double minMAXLTAPercentage, double LTALamda)
    {
	Collection allInstances;


	allInstances = getKnowledgeBase().getInstances();
	Iterator it = allInstances.iterator();
	while (it.hasNext())
	{
		Instance inst = (Instance)it.next();
		decayEntityLTA(inst, LTALamda, minMAXLTAPercentage);
	}
    }

/**
 * Runs updateEntityLTA over all instances with the LTA threshold and delta from the fields; empty
 * text means 0, and a delta of 0 leaves LTA unchanged.
 */
private void updateLTA()
    {
    Collection allInstances = null;
    double thres = 0.0;
    double delta = 0.0;
	if(updateLTAthresText.getText().compareTo("") != 0)
	{
		thres = (new Double(updateLTAthresText.getText())). doubleValue();
	}
	if(updateLTAvalText.getText().compareTo("") != 0)
	{
		delta = (new Double(updateLTAvalText.getText())). doubleValue();
	}

	allInstances = getKnowledgeBase().getInstances();
	Iterator it = allInstances.iterator();
	while (it.hasNext())
	{
		Instance inst = (Instance)it.next();
		updateEntityLTA(inst, delta, thres);
	}
    }


    /**
     * For each entity, walks its own slots whose value type prints as Instance or Class and that
     * have an inverse slot. Each value becomes a neighbour unless Self filtering excludes it. The
     * sum of computeInActRelatedEntityFactor over the kept neighbours is written to the entity's
     * IN slot. The returned list holds one neighbour list per input entity, in input order, and an
     * entity with no qualifying slots still gets an empty list and an IN of 0.
     */
    private ArrayList computeInActList(ArrayList entities)
    {
	Collection slots;
	double inA = 0;

	int max = 0;
	Instance entity;
	double inFactor = 0.0;

	ArrayList allConnectedNodes = new ArrayList();

	max = entities.size();

		for (int i = 0; i < max; i++)
		{
			inA = 0;

			entity = (Instance)entities.get(i);

			ArrayList entityConnectedNodes = new ArrayList();
			slots = entity.getOwnSlots();
			Iterator slotIt = slots.iterator();
			while( slotIt.hasNext())
			{
				Slot slot = (Slot) slotIt.next();
				if( (slot.getValueType().toString().compareTo("Instance")) == 0 || (slot.getValueType().toString().compareTo("Class")) == 0 )
				{
					Collection slotValues = entity.getOwnSlotValues( slot);
					Slot inverse = slot.getInverseSlot();
					// Slots without an inverse are skipped entirely, because the factor is
					// computed by looking back from the neighbour through the inverse slot.
					if( (!slotValues.isEmpty())&& (inverse != null))

					{
						Iterator valueIt = slotValues.iterator();
						while( valueIt.hasNext()) {
							Instance inst = (Instance) valueIt.next();

                            String clsName = "NoClass";
                            Cls cls = null;
                            boolean useSelf = false;

                            // With Include Self ticked every value is kept; otherwise a value is
                            // kept only when its direct type's browser text is not Self.
                            if (includeSelfCB.isSelected()) {
                                useSelf = true;
                            }
                            else if (! includeSelfCB.isSelected()) {
                                cls = inst.getDirectType();
                                clsName = cls.getBrowserText();

                                if (clsName.compareTo("Self") != 0) {
                                    useSelf = true;
                                }
                            }

                            if (useSelf) {
                                entityConnectedNodes.add(inst);
                                inFactor = computeInActRelatedEntityFactor( entity, inst, inverse);
                                inA += inFactor;
                            }
						}
					}
				}

			}
			// The list is added even when empty, keeping the result aligned index by index with
			// the entities list.
			allConnectedNodes.add(entityConnectedNodes);
			setEntityIN( entity, inA);
		}


	return allConnectedNodes;

    }

    /**
     * Returns the activation that relatedEntity passes back to entity along the inverse relation:
     * the relation's LTW divided by the number of values relatedEntity holds in that slot, times
     * relatedEntity's STA. If relatedEntity does not list entity under the inverse slot, the
     * result is 0. Example: LTW 0.8, four values, STA 50 gives 0.8 / 4 * 50 = 10.
     */
    private double computeInActRelatedEntityFactor( Instance entity, Instance relatedEntity, Slot relation)
    {
        Collection slotValues = null;
		int fanOut = 1;
		double LTW = 0;
		double STA = 0;
		double inFactor = 0.0;
		if( relation != null)
		{
			slotValues = relatedEntity.getOwnSlotValues( relation);
			if( slotValues != null && (!slotValues.isEmpty()) && slotValues.contains( entity) ) {
					fanOut = slotValues.size();
					LTW = getSlotLTW( relation);
					STA = getEntitySTA( relatedEntity);
					inFactor = (LTW/fanOut) * STA ;
					System.out.println(entity.getBrowserText() + " - "+ relatedEntity.getBrowserText() + "LTW = "+ LTW+ ", STA = "+ STA + " inF ="+ inFactor);
				}
		}
	return inFactor;

    }

/**
 * Reads the slot frame's own LTW slot through the same lookup as the entity values, so a slot
 * frame without an LTW value yields 0 and contributes no activation.
 */
double  getSlotLTW( Slot slot){
	return getDoubleEntitySlot( slot, "LTW");
}


/**
 * Writes a number into the own slot whose browser text equals slotName, as the string from
 * Double.toString, for example 2.5 becomes "2.5". The first matching slot wins; if no slot
 * matches, nothing is written and no error is raised.
 */
void setDoubleEntitySlot( Instance entity, double slotValue, String slotName)
{
	Double slotVal = new Double( slotValue);

	Collection slots = entity.getOwnSlots();
	Iterator slotIt = slots.iterator();
	String sName = null;
	boolean found = false;
	while( slotIt.hasNext() && (! found))
	{
		Slot slot = (Slot) slotIt.next();
		sName = slot.getBrowserText();
		if( sName.equals( slotName))
		{
			entity.setOwnSlotValue(slot, slotVal.toString());
			found = true;
		}
	}
}

void setEntitySTA( Instance entity, double STA)
{
	setDoubleEntitySlot(entity, STA, "STA");
}

double  getEntitySTA( Instance entity){
	return getDoubleEntitySlot(entity, "STA");
}



void setEntityMTA( Instance entity, double MTA)
{
	setDoubleEntitySlot(entity, MTA, "MTA");
}


void setEntityLTA( Instance entity, double LTA)
{
	setDoubleEntitySlot(entity, LTA, "LTA");
}


double  getEntityMTA( Instance entity){
	return getDoubleEntitySlot(entity, "MTA");
}

double  getEntityLTA( Instance entity){
	return getDoubleEntitySlot(entity, "LTA");
}


/**
 * Reads the first own slot whose browser text equals slotName and parses its value as a double. A
 * missing slot or an absent value gives 0.0. The value must be a String holding numeric text:
 * anything else fails with ClassCastException or NumberFormatException.
 */
double  getDoubleEntitySlot( Instance entity, String slotName){
	String value = null;
	double retValue = 0.0;


	Collection slots = entity.getOwnSlots();
	Iterator slotIt = slots.iterator();
	String fndSlotName = null;
	boolean found = false;

	while( slotIt.hasNext() && (! found))
	{
		Slot slot = (Slot) slotIt.next();
		fndSlotName = slot.getBrowserText();
		if( fndSlotName.equals( slotName))
		{
			value = (String) entity.getOwnSlotValue(slot);
			found = true;
		}
	}

	if( value != null)
	{
		Double temp = new Double( value);
		retValue = temp.doubleValue();
	}
	return retValue;
}

double getEntityIA(Instance entity){
	return getDoubleEntitySlot(entity, "IA");
}

double getEntityMAXLTA(Instance entity){
	return getDoubleEntitySlot(entity, "MAXLTA");
}


double  getEntityIN( Instance entity){
	return getDoubleEntitySlot(entity, "IN");
}

void setEntityIN( Instance entity, double IN)
{
	setDoubleEntitySlot(entity, IN, "IN");
}

void setEntityIA( Instance entity, double IA)
{
	setDoubleEntitySlot(entity, IA, "IA");
}

void setEntityMAXLTA( Instance entity, double MAXLTA)
{
	setDoubleEntitySlot(entity, MAXLTA, "MAXLTA");
}

/**
 * Fills a new related table with every instance whose STA reaches the threshold, showing STA, MTA
 * and LTA as text with the frame in the last column, then sorts it by STA with the highest first.
 * The threshold field must hold numeric text, since it is parsed without an empty check.
 */
private void showRelatedBtnActionPerformed(ActionEvent event)
       {
		Collection allInstances = null;
		allInstances = getKnowledgeBase().getInstances();
		Iterator it = allInstances.iterator();

	    String thres = STAThres.getText();
		Double temp = new Double(thres);
		double STAt = temp.doubleValue();



           String columnNamesR[] = {"Entity","STA", "MTA", "LTA", "Reference"};
          	RAModel = new DefaultTableModel(columnNamesR, 0);

		while (it.hasNext())
		{
			Instance inst = (Instance)it.next();
			double STA = getEntitySTA( inst);

			if ( STA >= STAt)
			{
				double MTA = getEntityMTA( inst);
				double LTA = getEntityLTA( inst);

				Double STAval = new Double(STA);
				Double MTAval = new Double(MTA);
				Double LTAval = new Double(LTA);

				RAModel.addRow(new Object[] {inst.getBrowserText(), STAval.toString(), MTAval.toString(), LTAval.toString(), inst});
			}

		}

		// Sorting column 1 descending puts the most active entities at the top of the table.
		RAModel = sortAllRowsBy(RAModel, 1, false);
                          	RATable.setModel(RAModel);
	}


    /**
     * Sorts the model's own data vector in place with ColumnSorter, then copies the rows into a
     * new model, which is returned. The new model always has the five related-table column names,
     * whatever the input model had.
     */
    public DefaultTableModel sortAllRowsBy(DefaultTableModel model, int colIndex, boolean ascending) {
		Vector data = model.getDataVector();
		Collections.sort(data, new ColumnSorter(colIndex, ascending));
		String columnNamesR[] = {"Entity", "STA", "MTA", "LTA", "Reference"};
		model = new DefaultTableModel(columnNamesR, 0);
		int sz = data.size();
		for (int i = 0; i < sz; i++) {
			model.addRow( (Vector) data.get(i));
		}

		return model;
	}

    /**
     * Orders table rows, given as Vectors, by one column. Empty strings count as null and nulls
     * sort last in either direction. Column 0 is compared as text; any other column holding
     * Comparable values is parsed as numbers, so every cell in it must be numeric text.
     */
    public class ColumnSorter implements Comparator {
		int colIndex;
		boolean ascending;

		ColumnSorter(int colIndex, boolean ascending) {
			this.colIndex = colIndex;
			this.ascending = ascending;
		}

		public int compare(Object a, Object b) {
			Vector v1 = (Vector)a;
			Vector v2 = (Vector)b;
			Object o1 = v1.get(colIndex);
			Object o2 = v2.get(colIndex);

			if (o1 instanceof String && ((String)o1).length() == 0) {
				o1 = null;
			}
			if (o2 instanceof String && ((String)o2).length() == 0) {
				o2 = null;
			}


			// A null in either cell places that row after the other one regardless of the
			// ascending flag.
			if (o1 == null && o2 == null) {
				return 0;
			} else if (o1 == null) {
				return 1;
			} else if (o2 == null) {
				return -1;
			} else if (o1 instanceof Comparable) {
				if(this.colIndex == 0)
				{
					if (ascending) {
						return o1.toString().compareTo(o2.toString());
					} else {
						return o2.toString().compareTo(o1.toString());
					}
				}
				// Numeric comparison gives "12.0" above "5.0", where text order would place "12.0"
				// first.
				Double d1 = new Double(o1.toString());
				Double d2 = new Double(o2.toString());
				if (ascending) {
					return d1.compareTo(d2);
				} else {
					return d2.compareTo(d1);
				}
			} else {
				if (ascending) {
					return o1.toString().compareTo(o2.toString());
				} else {
					return o2.toString().compareTo(o1.toString());
				}
			}

		}

	}

       /**
        * Runs one simulation step. STA of each instance is reset to "0" so spreading starts fresh
        * from the seeds, then STA is spread, MTA is raised, and MTA decays if the step counter is
        * a multiple of the MTA decay steps; after that LTA is raised and decays on its own
        * schedule. Example with defaults: MTA decays on every press and LTA on presses 20, 40 and
        * so on.
        */
       private void updateSTABtnActionPerformed(ActionEvent event) {
        double stepInc = 0.0;
	resetInstActivation("", "", "0", "", "", false, false, true, false, false);
	updateSTA();
	totalStepCounter++;
	// The MTA added in this step is accumulated across presses until the next MTA decay consumes
	// it.
	stepInc = updateMTA();
	totalMTAinc += stepInc;
	System.out.println("total MTA inc: "+totalMTAinc);
	Integer MTAsteps;
	if(decayMTAstepsText.getText().compareTo("") != 0)
	{
		MTAsteps = new Integer(decayMTAstepsText.getText());
	}
	else
	{
		MTAsteps = new Integer(1);
	}
	// An empty field means 1, so decay runs on every press; "0" makes the modulus throw
	// ArithmeticException.
	if( (totalStepCounter % MTAsteps.intValue()) == 0)
		{
		Double totalMTAMax;
		if(totalMaxMTAvalText.getText().compareTo("") != 0)
		{
			totalMTAMax = new Double(totalMaxMTAvalText.getText());
		}
		else
		{
			totalMTAMax = new Double(0.0);
		}
		// An empty maximum means 0, which makes decayMTA use a lamda of 1 and clear all MTA.
		decayMTA(totalMTAinc, totalMTAMax.doubleValue());
		totalMTAinc = 0.0;
	 }
	updateLTA();
	Integer LTAsteps;
	if(decayLTAstepsText.getText().compareTo("") != 0)
	{
		LTAsteps = new Integer(decayLTAstepsText.getText());
	}
	else
	{
		LTAsteps = new Integer(1);
	}
	if( (totalStepCounter % LTAsteps.intValue()) == 0)
		{
		// Neither field is checked for empty text, so both must hold numeric text whenever an LTA
		// decay is due.
		Double minLTAPerc = new Double(LTAMinPercText.getText());
		// The LTA delta field serves as the decay fraction; with its default of 1, each decay
		// drops LTA to its floor.
		Double lamda = new Double(updateLTAvalText.getText());
		decayLTA(minLTAPerc.doubleValue(), lamda.doubleValue());
		totalLTAinc = 0.0;
	 }

    }

	/**
	 * Writes the default STA text unchanged into the STA slot of each instance; the text is not
	 * checked as a number here.
	 */
	private void setSTABtnActionPerformed(ActionEvent evt)
        {
    	String STA = defSTA.getText();

    	resetInstActivation( "", "", STA, "", "", false, false, true, false, false);
	}

	private void setMTABtnActionPerformed(ActionEvent evt)
        {
    	String MTA = defMTA.getText();
		resetInstActivation( "", MTA, "", "", "", false, true, false, false, false);
	}

	/**
	 * Writes the same text into both LTA and MAXLTA, so the decay floor is recomputed from this
	 * value.
	 */
	private void setLTABtnActionPerformed(ActionEvent evt)
        {
    	String LTA = defLTA.getText();
	    resetInstActivation( LTA,  "", "", "", LTA, true, false, false, false, true);
	}

	/**
	 * Each LTW Set button passes only its own text and flag, so only slot frames in its
	 * cardinality group are changed.
	 */
	private void setLTW11BtnActionPerformed(ActionEvent evt)
        {
    	String LTW = defLTW11.getText();

		resetLTWActivation( LTW,  "", "", "", true, false, false, false);
	}

	private void setLTW1mBtnActionPerformed(ActionEvent evt)
        {
    	String LTW = defLTW1m.getText();

		resetLTWActivation( "",  LTW,  "", "", false, true, false, false);
	}


	private void setLTWm1BtnActionPerformed(ActionEvent evt)
        {
    	String LTW =  defLTWm1.getText();

		resetLTWActivation( "",  "",  LTW, "",false, false, true, false);
	}


	private void setLTWmnBtnActionPerformed(ActionEvent evt)
        {
    	String LTW = defLTWmn.getText();

		resetLTWActivation( "",  "",  "", LTW, false, false, false, true);
	}

	/**
	 * For each instance in the knowledge base, writes the given strings into the matching own
	 * slots, choosing which of the five slots to touch with the boolean flags. Strings are stored
	 * as given, without parsing, and a slot the instance does not have is skipped.
	 */
	private void resetInstActivation( String LTA, String MTA, String STA, String IA, String MAXLTA, boolean setLTA, boolean setMTA, boolean setSTA, boolean setIA, boolean setMAXLTA)
        {
    	Collection allInstances, slots;
		allInstances = getKnowledgeBase().getInstances();
		Iterator it = allInstances.iterator();

		while (it.hasNext()) {
			Instance inst = (Instance) it.next();
    		slots = inst.getOwnSlots();
    		Iterator slotIt = slots.iterator();
        	String slotName = null;

        	while (slotIt.hasNext()) {
            		Slot slot = (Slot) slotIt.next();
            		slotName = slot.getBrowserText();
            		if ((slotName.equals("LTA")) && setLTA) {
                	inst.setOwnSlotValue(slot, LTA);
            		}
            		if ((slotName.equals("MTA")) && setMTA) {
                	inst.setOwnSlotValue(slot, MTA);
            		}
			if ((slotName.equals("STA")) && setSTA) {
                	inst.setOwnSlotValue(slot, STA);
            		}
			if ((slotName.equals("IA")) && setIA) {
                	inst.setOwnSlotValue(slot, IA);
            		}
			if ((slotName.equals("MAXLTA")) && setMAXLTA) {
                	inst.setOwnSlotValue(slot, MAXLTA);
            		}
    		}
	}
    }



	/**
	 * Sets the LTW value of each slot frame according to its cardinality and that of its inverse.
	 * A slot without an inverse counts as single-valued on the inverse side. Example: a
	 * multiple-valued slot whose inverse is single-valued falls in the 1-m group and gets the LTW
	 * (1 - m) text when that button is pressed.
	 */
	private void resetLTWActivation( String LTW11, String LTW1m, String LTWm1, String LTWmn, boolean setLTW11, boolean setLTW1m, boolean setLTWm1, boolean setLTWmn)
        {
	    	Collection allSlots, slots;
		boolean multi = false;
		boolean inv_multi = false;
		allSlots = getKnowledgeBase().getSlots();
		Iterator it = allSlots.iterator();

		while (it.hasNext()) {
			// Each slot is also a frame with its own slots, so the LTW value is written on the
			// slot frame itself, where getSlotLTW reads it.
			Instance slotInst = (Instance) it.next();
	    		slots = slotInst.getOwnSlots();
	    		Slot sl = (Slot) slotInst;
	    		Slot inv = sl.getInverseSlot();

			inv_multi = false;
			if (inv != null) {
				inv_multi = inv.getAllowsMultipleValues();
			}


			multi = sl.getAllowsMultipleValues();

	    		Iterator slotIt = slots.iterator();
	        	String slotName = null;

	        	while (slotIt.hasNext()) {
	            		Slot slot = (Slot) slotIt.next();
	            		slotName = slot.getBrowserText();
	            		
	            		// The four conditions are mutually exclusive, so at most one of the four
	            		// texts is written to a given slot frame.
	            		if (slotName.equals("LTW")) {

			    		if ((multi == false) && (inv_multi == false) && setLTW11) {
		                	slotInst.setOwnSlotValue(slot, LTW11);
		            		}
			    		if ((multi == true) && (inv_multi == false) && setLTW1m) {
		                	slotInst.setOwnSlotValue(slot, LTW1m);
		            		}
			    		if ((multi == false) && (inv_multi == true) && setLTWm1) {
		                	slotInst.setOwnSlotValue(slot, LTWm1);
		            		}
			    		if ((multi == true) && (inv_multi == true) && setLTWmn) {
		                	slotInst.setOwnSlotValue(slot, LTWmn);
		            		}
            			}
	    		}
		}
    }


    /**
     * Prints the time elapsed since initialize, broken into days, hours, minutes, seconds and
     * milliseconds by repeated division and remainder. Example: a difference of 90061001 ms prints
     * 1 day, 1 hour, 1 minute, 1 second and 1 ms.
     */
    private void getCurrentDateTime()
    {
	Calendar cal = Calendar.getInstance(TimeZone.getDefault());
	Date now = cal.getTime();
	long diff = now.getTime() - currentDateTime.getTime();

 	final long MS_IN_A_DAY = 24 * 60 * 60 * 1000; // for easier readability
	final long MS_IN_AN_HOUR = 60 * 60 * 1000;
	final long MS_IN_A_MINUTE = 60 * 1000;
	final long MS_IN_A_SECOND = 1000;

  	long numDays = diff / MS_IN_A_DAY;
  	diff = diff % MS_IN_A_DAY;
  	long numHours = diff / MS_IN_AN_HOUR;
  	diff = diff % MS_IN_AN_HOUR;
  	long numMinutes = diff / MS_IN_A_MINUTE;
  	diff = diff % MS_IN_A_MINUTE;
  	long numSeconds = diff / MS_IN_A_SECOND;
  	diff = diff % MS_IN_A_SECOND;
  	long numMilliseconds = diff;

  	String result = numDays + " days, " + numHours + " hours, " + numMinutes
              + " minutes, " + numSeconds + " seconds, " + numMilliseconds + " ms";

	System.out.println("Result: "+result);
    }

  	/**
  	 * Builds the double-click action for a table, where clm is the model column holding the frame.
  	 * A class is shown and expanded in the class tree. Any other instance is shown, its direct
  	 * type is expanded in the tree, it is selected in the instance list and remembered in ins, and
  	 * it is passed in a one-element list to synchronizeToInstances. With no selected row, nothing
  	 * happens.
  	 */
  	private Action createViewAction(final SelectableTable table, final int clm) {
		return new AbstractAction("View Reference", Icons.getViewIcon()) {
			public void actionPerformed(ActionEvent event) {
				ArrayList tcol = new ArrayList();

				Project project = getProject();

				int row = table.getSelectedRow();
				if (row != -1) {
					Instance selected = (Instance)table.getModel().getValueAt(row, clm);
					// A frame counts as a class when it has the :CLASS type; only then is the cast
					// to Cls made.
					boolean isCls = selected.hasType(getKnowledgeBase().getCls(":CLASS"));
					if (isCls)
                    {
                        selectedCls  = (Cls)selected;
						project.show(selected);
                        makeClassVisible((Cls)selected, clsTree);
 					}
                    else
                    {
                        project.show(selected);

						tcol.add(selected);
						ins = selected;
						selectedIns = selected;

                        makeClassVisible(selected.getDirectType(), clsTree);
                        insList.setSelectedInstance(selected);
						synchronizeToInstances(tcol);
					}
                   }
			}
		};
	}

    /**
     * Selects a class in the tree by building its path from a root class down to it and passing
     * that path to ComponentUtilities.setSelectedObjectPath.
     */
    public static void makeClassVisible(Cls cls, JTree clsTree)
    {
        ArrayList clses = new ArrayList();
        getPathToRoot(cls, clses, clsTree);
        // The path is collected child first, so it is reversed: C, B, A becomes A, B, C when A is
        // a root class.
        Collections.reverse(clses);

        ComponentUtilities.setSelectedObjectPath(clsTree, clses);
    }

    /**
     * Adds cls to the list, then climbs through the first direct superclass. It stops after adding
     * a parent that is among the classes held by the tree root's user object, or when a class has
     * no superclass. Only the first superclass is followed, so a class with several parents is
     * shown under one of them.
     */
    public static void getPathToRoot(Cls cls, Collection clses, JTree clsTree)
    {
        final Collection rootClses;
        rootClses = (Collection) ((LazyTreeNode) clsTree.getModel().getRoot())
                .getUserObject();
        clses.add(cls);
        final Collection superclasses = cls.getDirectSuperclasses();
        final Cls parent = (Cls) CollectionUtilities.getFirstItem(superclasses);
        if (parent != null)
        {
            if (rootClses.contains(parent))
            {
                clses.add(parent);
            }
            else
            {
                getPathToRoot(parent, clses, clsTree);
            }
        }
    }


    /**
     * Hands the command-line arguments straight to Application.main.
     */
    public static void main(String[] args) {
	Application.main(args);
    }
}
