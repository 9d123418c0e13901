/*
 * Converts between the debugger's tree of IBreakpointProperties and a tree of UI Property objects,
 * in both directions. createDebuggerProperties builds a dummy root and recursively adds one
 * Property per debugger property, and createDebuggerProperty picks the Property subclass from the
 * debugger property's interface type. Location properties become a display string with generated
 * read-only Source, Symbolic and Address children and an optional Page child.
 * setDebuggerProperties walks the UI tree and the debugger tree in parallel by index and writes a
 * value back only when it differs. Two sentinel entries are put at the front of the group and COM
 * port choice lists, and choosing one opens a dialog whose result replaces the chosen value.
 */
package com.ti.dvt.analysis.suite.properties;

import com.ti.ccstudio.core.properties.BooleanProperty;
import com.ti.ccstudio.core.properties.FileProperty;
import com.ti.ccstudio.core.properties.LongProperty;
import com.ti.ccstudio.core.properties.Property;
import com.ti.ccstudio.core.properties.StringProperty;
import com.ti.ccstudio.debug.internal.breakpoint.INewGroupListener;
import com.ti.ccstudio.debug.internal.breakpoint.utils.BreakpointUtils;
import com.ti.ccstudio.debug.ui.CCSDebugUIPlugin;
import com.ti.ccstudio.debug.ui.IBreakpointPropertyTranslator;
import com.ti.debug.engine.IBreakpointBooleanProperty;
import com.ti.debug.engine.IBreakpointFileProperty;
import com.ti.debug.engine.IBreakpointIntegerProperty;
import com.ti.debug.engine.IBreakpointLocation;
import com.ti.debug.engine.IBreakpointLocationProperty;
import com.ti.debug.engine.IBreakpointModifier;
import com.ti.debug.engine.IBreakpointProperties;
import com.ti.debug.engine.IBreakpointProperty;
import com.ti.debug.engine.IBreakpointStringProperty;
import com.ti.debug.engine.IDspValue;
import com.ti.debug.engine.ILValue;
import com.ti.debug.engine.IValue;

import java.util.HashSet;

/**
 * Properties factory. Takes care of translating between the Property class
 * and the DS IBreakpointProperties.
 * 
 */
public class BreakpointPropertyFactory {
    
    /**
     * Put at index 0 of the "Miscellaneous.Group" allowed values; when written back it is matched
     * ignoring case and opens the group dialog instead of being stored.
     */
    static final String sCreateNewGroup        = "<< Create/Modify Group >>";
    /**
     * Same role as the group sentinel, but for "UART Options.COM Port", where it opens
     * NewComPortDialog.
     */
    static final String sCreateNewComPort        = "<< Add New COM Port >>";
    /**
     * Single static listener shared by all callers; while it is null, choosing the group sentinel
     * leaves the breakpoint's group unchanged.
     */
    static INewGroupListener fNewGroupListener  = null;
    
    ///////////////////////////////////////////////////////////////////////
    // public static interface 
    ///////////////////////////////////////////////////////////////////////
    
    public static void addNewGroupDialogListener(INewGroupListener listener) {
        // Replaces any previous listener, so only the last one registered is used.
        fNewGroupListener = listener;
    }
    
    /**
     * Pairs properties[i] with dsProperties.getItem(i), so both must list the same nodes in the
     * same order, as the root's children from createDebuggerProperties do. It recurses into a
     * node's children only when the debugger node has sub-properties.
     */
    public static void setDebuggerProperties(Property[] properties,
            IBreakpointProperties dsProperties,
            IBreakpointModifier dsBpManager) {

        for (int i = 0; i < properties.length; i++) {
            Property property = properties[i];
            IBreakpointProperty dsProperty = dsProperties.getItem(i);
            setDebuggerProperty(property, dsProperty, dsBpManager);
            IBreakpointProperties subDsProperties =
                dsProperty.getSubProperties();
            // A debugger node with no sub-properties stops the descent, even if the UI node has
            // generated children such as the location's Source/Address entries.
            if (subDsProperties.getCount() != 0) {
                Property[] subProperties =  property.getChildren();
                setDebuggerProperties(subProperties, subDsProperties, dsBpManager);
            }
        }
    }
    
    // Create property root (dummy) node and populate 
    // its children recursively from DS properties.
    public static Property createDebuggerProperties(
            IBreakpointProperties dsProperties,
            boolean modifiable,
            IBreakpointPropertyTranslator.IPropertyModifier modifier) {
        
        // The root matches no debugger property; only its children, added in dsProperties order,
        // map to debugger items.
        Property root = new Property(
                null,               // parent 
                "root",             // name 
                null,               // value 
                "Root node.",       // description
                false, 
                false);
        
        for (int i = 0; i < dsProperties.getCount(); i++) {
            IBreakpointProperty dsProperty = dsProperties.getItem(i);
            Property newProperty = createDebuggerProperty(dsProperty, modifiable, modifier);
            root.addChild(newProperty);
            // Each top-level node is filled depth-first before the next sibling is created, so
            // child order follows the debugger order at every level.
            traverseDebuggerProperties(dsProperty, newProperty, modifiable, modifier);
        }
        return root;
    } // createDebuggerProperties()
    
    ///////////////////////////////////////////////////////////////////////
    // private static implementation
    ///////////////////////////////////////////////////////////////////////
    
    // Recursively traverse of a DS properties tree.
    private static void traverseDebuggerProperties(IBreakpointProperty dsProperty,
            Property property,
            boolean modifiable,
            IBreakpointPropertyTranslator.IPropertyModifier modifier) {
        IBreakpointProperties subProperties = dsProperty.getSubProperties();
        // A null sub-property list ends this branch; an empty list ends it too, because the loop
        // below does not run.
        if (subProperties == null) {
            return;
        }
        
        for (int i = 0; i < subProperties.getCount(); i++) {
            IBreakpointProperty item = subProperties.getItem(i);
            Property child = createDebuggerProperty(item, modifiable, modifier);
            property.addChild(child);
            traverseDebuggerProperties(item, child, modifiable, modifier);
        }
    } // traverseDebuggerProperties()
    
    // Create standard Property instance corresponding to the DS one.
    private  static Property createDebuggerProperty(
            IBreakpointProperty dsProperty, 
            boolean modifiable,
            IBreakpointPropertyTranslator.IPropertyModifier modifier) {

        // Only the parent's name is kept, and it is passed to the Property constructors as a plain
        // string.
        String parent = null;
        String name = dsProperty.getName();
        String description = dsProperty.getDescription();
        // Editing needs both the caller's modifiable flag and the node's own flag. A non-null
        // modifier overrides both flags. If modifier.editable succeeds but modifier.disabled
        // throws, editable comes from the modifier while disabled keeps the debugger value.
        boolean editable = modifiable && dsProperty.editable();
        boolean disabled = dsProperty.disabled();
        if (modifier != null) {
            try { 
                editable = modifiable && modifier.editable(dsProperty);
                disabled = modifier.disabled(dsProperty);
            } catch (Exception t) {
                CCSDebugUIPlugin.log(t);
            }
        }
        try {
            // Any exception from the parent lookup is swallowed and parent stays null, so the node
            // is built as if it had no parent.
            IBreakpointProperty dsParentProperty = dsProperty.getParentProperty();
            if (dsParentProperty != null) {
                parent = dsParentProperty.getName();
            }
        } catch (Exception e) {
        }
        
        // The receiver settings node is never editable.
        if ("Receiver".equals(name) && "Receiver Settings".equals(parent)) {
            editable = false;   // disallow editing (with "..." button).
        }
        
        /////////////////////////////////////////////////////////////////
        // String Property.
        /////////////////////////////////////////////////////////////////
        if (dsProperty instanceof IBreakpointStringProperty) {
            IBreakpointStringProperty dsProp = 
                (IBreakpointStringProperty)dsProperty;

            String value = dsProp.getValue();
            String[] allowedValues = dsProp.getAllowedValues();
            
            // The key is "parentName.name", compared ignoring case; for example parent
            // "Miscellaneous" and name "Group" give "Miscellaneous.Group".
            IBreakpointProperty parentProperty = dsProp.getParentProperty();
            if (parentProperty != null) {
                String bpGroup = 
                    parentProperty.getName() + "." + dsProp.getName();
                if (bpGroup.equalsIgnoreCase("Miscellaneous.Group")) {
                    // Prepends the sentinel and shifts the real values up by one, so {"A","B"}
                    // becomes {sentinel,"A","B"}.
                    String groupValues[] = new String[allowedValues.length + 1];
                    groupValues[0] = sCreateNewGroup; 
                    for (int i = 1; i < allowedValues.length + 1; i++)
                        groupValues[i] = allowedValues[i-1];
                    allowedValues = groupValues;
                } else if (bpGroup.equalsIgnoreCase("UART Options.COM Port")) {
                    // Same one-slot shift as above, with the COM port sentinel at index 0.
                    String groupValues[] = new String[allowedValues.length + 1];
                    groupValues[0] = sCreateNewComPort;
                    for (int i = 1; i < allowedValues.length + 1; i++)
                        groupValues[i] = allowedValues[i-1];
                    allowedValues = groupValues;
                }
            }
            
            return new StringProperty(parent, name, value,
                    allowedValues, 
                    description, editable, disabled);
        }
        /////////////////////////////////////////////////////////////////
        // Integer Property.
        /////////////////////////////////////////////////////////////////
        else if (dsProperty instanceof IBreakpointIntegerProperty) {
            IBreakpointIntegerProperty dsProp = 
                (IBreakpointIntegerProperty)dsProperty;

            long value = dsProp.getValue();
            long[] allowedValues = dsProp.getAllowedValues();
            // The boxed copy keeps the debugger's order and length, and becomes the LongProperty's
            // allowed range.
            Long[] allowedValuesObj = new Long[allowedValues.length];
            for (int i = 0; i < allowedValues.length; i++)
                allowedValuesObj[i] = allowedValues[i];             // boxing
            
            // The display suggestion is mapped by name, so its toString must match a DisplayFormat
            // constant exactly; otherwise Enum.valueOf throws IllegalArgumentException.
            LongProperty.DisplayFormat displayFormat = 
                LongProperty.DisplayFormat.valueOf(dsProp.getDisplaySuggestion().toString());
            
            return new LongProperty(parent, name, displayFormat, value, 
                    allowedValuesObj,   // Range of integer
                    description, editable, disabled);
        }
        /////////////////////////////////////////////////////////////////
        // Boolean Property.
        /////////////////////////////////////////////////////////////////
        else if (dsProperty instanceof IBreakpointBooleanProperty) {
            IBreakpointBooleanProperty dsProp = 
                (IBreakpointBooleanProperty)dsProperty;

            boolean value = dsProp.getValue();
            return new BooleanProperty(parent, name, value, 
                    description, editable, disabled);
        }
        /////////////////////////////////////////////////////////////////
        // File Property.
        /////////////////////////////////////////////////////////////////
        else if (dsProperty instanceof IBreakpointFileProperty) {
            IBreakpointFileProperty dsProp = 
                (IBreakpointFileProperty)dsProperty;

            String value = dsProp.getValue();
            String[] wildcards = dsProp.getWildcards();

            return new FileProperty(parent, name, value, 
                    wildcards, description, editable, disabled);
        }
        else if (dsProperty instanceof IBreakpointLocationProperty) {
            IBreakpointLocationProperty dsProp = 
                (IBreakpointLocationProperty)dsProperty;

            IBreakpointLocation value = dsProp.getValue();
            
            StringProperty sourceProperty = null;
            // Single-element arrays act as out-parameters that getSourceLocation fills with the
            // line number and symbol file.
            int lineNo[] = new int[1];
            String symbolFile[] = { "" };
            String sourceFile = "";
            if (value.hasSourceLocation()) {
                sourceFile = value.getSourceLocation(lineNo, symbolFile);
            }
            
            // Read-only child (editable false, disabled true) showing "file, line N", or an empty
            // string when there is no source location.
            sourceProperty = new StringProperty("Location.Source", "Source",
                    (sourceFile.length() != 0) ? (sourceFile + ", line " + lineNo[0]) : "", 
                    new String [0],  // Range of strings 
                    description, false, true);
            
            // Address field.
            long addressLocation = 0;
            StringProperty addressProperty = null;
            // With no address location the value stays 0, so the child shows "0x0"; an address
            // 6699 would show as "0x1a2b", since Long.toHexString prints lower case without
            // padding.
            if (value.hasAddressLocation()) {
                addressLocation = value.getAddressLocation();
            }
            
            addressProperty = new StringProperty("Location.Address", "Address",
                    "0x" + Long.toHexString(addressLocation), 
                    new String [0],  // Range of strings 
                    description, false, true);
            
            // Symbolic location.
            String symbolicLocation = "";
            StringProperty symbolicProperty = null;
            if (value.hasSymbolicLocation()) {
                symbolicLocation = value.getSymbolicLocation();
            }
             // Read-only child holding the symbolic location, or an empty string when there is
             // none.
             symbolicProperty = new StringProperty("Location.Symbolic", "Symbolic", 
                    symbolicLocation, 
                    new String [0],  // Range of strings
                    description, false, true);
            
            // Page number.
            long page = value.getPage();
            // The page child keeps the caller's editable and disabled flags and always uses
            // decimal. It is attached only when more than one page is allowed.
            int[] allowedPages = dsProp.getAllowedPages();
            Long[] allowedPagesObj = new Long[allowedPages.length];
            for (int i = 0; i < allowedPages.length; i++)
                allowedPagesObj[i] = (long)allowedPages[i];
            LongProperty allowedPageProperty = new LongProperty("Location.Page", "Page", 
                    LongProperty.DisplayFormat.DEC, // forced Decimal
                    page, allowedPagesObj, description, editable, disabled);
            
            //------------------------------------------------
            
            String locationValue = makeSourceFormat(value);

            // The parent node's value is the editable location text; setLocationProperty later
            // parses it back into a source or symbolic location.
            StringProperty property = new StringProperty(parent, name, locationValue,
                    new String [0],  // Range of strings
                    description, editable, disabled);
            
            // sub-properties
            if (sourceProperty != null)
                property.addChild(sourceProperty);
            // Children are added in a fixed order: Source, Symbolic, Address, then Page.
            if (symbolicProperty != null)
                property.addChild(symbolicProperty);
            if (addressProperty != null)
                property.addChild(addressProperty);
            if (allowedPages.length > 1)
                property.addChild(allowedPageProperty);
            
            return property;
        }
        ///////////////////////////////////////////////////////////////////////
        // Default Property.
        ///////////////////////////////////////////////////////////////////////
        else {
        // A debugger type not handled above becomes a plain Property with a null value; it still
        // gets children through traverseDebuggerProperties.
        return new Property(parent, name, null, description, editable, disabled);
        }
    } // createDebuggerProperty()

    /**
     * Dispatches on the UI Property subclass and casts the debugger property to the matching
     * interface, so a mismatched pair throws ClassCastException. Every branch compares first and
     * calls setValue only when the value changed.
     */
    public static void setDebuggerProperty(Property property,
            IBreakpointProperty dsProperty, IBreakpointModifier dsBpManager) {
        
        // one of the following types can be allowed. 
        if (property instanceof StringProperty) {
            // A location property is shown as a StringProperty, so it must be checked first and
            // handed to the location parser.
            if (dsProperty instanceof IBreakpointLocationProperty)
                setLocationProperty((StringProperty)property,
                        (IBreakpointLocationProperty) dsProperty );
            else {
                //Set value
                StringProperty strProperty = ((StringProperty)property);
                // The value is either an Integer index into the valid values, such as a list
                // selection, or the string itself.
                Object obj = strProperty.getValue();
                String value = "";
                if(obj instanceof Integer){
                    String[] validValues = strProperty.getValidValues();
                    value = validValues[(Integer)obj];
                } else{
                    value = (String)strProperty.getValue();
                }
                String dsValue = ((IBreakpointStringProperty)dsProperty).getValue();
                
                // The sentinel check only happens for properties with a parent. The dialog's
                // returned value replaces the sentinel before the comparison below.
                IBreakpointProperty parentProperty = dsProperty.getParentProperty();
                if (parentProperty != null) {
                    String bpGroup = parentProperty.getName() + "." + dsProperty.getName();
                    if (bpGroup.equalsIgnoreCase("Miscellaneous.Group")) {
                        if (value.equalsIgnoreCase(sCreateNewGroup)) {
                            value = handleCreateGroupSelection(dsBpManager, dsValue);
                        }
                    }
                    if (bpGroup.equalsIgnoreCase("UART Options.COM Port")) {
                        if (value.equalsIgnoreCase(sCreateNewComPort)) {
                            value = handleCreateComPortSelection(dsProperty, dsBpManager, dsValue);
                        }
                    }
                }
                
                // When a dialog returns the current debugger value, nothing is written.
                if (!value.equals(dsValue)) {
                    ((IBreakpointStringProperty)dsProperty).setValue(value);
                }
            }
        }
        else if (property instanceof BooleanProperty) {
            BooleanProperty boolProperty = (BooleanProperty)property;
            // A String value is parsed with Boolean.parseBoolean, so "TRUE" gives true and any
            // other text gives false.
            Boolean value = (boolProperty.getValue() instanceof Boolean) ?
                                ((Boolean) boolProperty.getValue()).booleanValue() : 
                                Boolean.parseBoolean((String)boolProperty.getValue());
            boolean dsValue = ((IBreakpointBooleanProperty)dsProperty).getValue();
            // The primitive dsValue is autoboxed, so Boolean.equals compares the two values.
            if (!value.equals(dsValue)){
                ((IBreakpointBooleanProperty)dsProperty).setValue(value);
            }
        }
        else if (property instanceof LongProperty) {
            LongProperty longProperty = ((LongProperty)property);
            Object obj = longProperty.getValue();
            // There are three forms: an Integer index into the valid values; a String evaluated as
            // an expression or symbol and reduced to its numeric value through the DSP value; or a
            // Long used as is.
            Long value = 0L;
            if(obj instanceof Integer){
                Long[] validValues = longProperty.getValidValues();
                value = validValues[(Integer)obj];
            }else 
                if(obj instanceof String){
                    ILValue dsLValue = 
                        BreakpointUtils.evaluateExpression((String)obj);
                    if (dsLValue==null || !dsLValue.hasValue()) {
                        // An expression that cannot be evaluated leaves the debugger value
                        // untouched and returns without error.
                        return ;//Invalid symbol or expression
                    }
                    IValue dsValue = dsLValue.getValue();
                    IDspValue dsDspValue = dsValue.getDspValue();                                         
                    value = dsDspValue.toLongLong();                                               
                }else{
                    value = (Long)longProperty.getValue();
                }
            long dsValue = ((IBreakpointIntegerProperty)dsProperty).getValue();

            // Long.equals gets the autoboxed debugger value, so the comparison is by numeric
            // value.
            if (!value.equals(dsValue)) {
                ((IBreakpointIntegerProperty)dsProperty).setValue(value);
            }
        }
        else if (property instanceof FileProperty) {
            FileProperty fileProperty = (FileProperty)property;
            String value = (String)fileProperty.getValue();
            String dsValue = ((IBreakpointFileProperty)dsProperty).getValue();
            // The file path is compared as an exact, case-sensitive string.
            if (!value.equals(dsValue))
                ((IBreakpointFileProperty)dsProperty).setValue(value);
        }
    }

    /**
     * Display GUI dialog to select one of COM port. 
     * @param dsProperty the COM port property
     * @param dsBpManager the breakpoint modifier
     * @param selection the current selection
     * @return the selection made in the dialog
     */
    
    private static String handleCreateComPortSelection(IBreakpointProperty dsProperty, 
            IBreakpointModifier dsBpManager, String selection) {
        
        // The dialog options are only the current value when the property is not editable, the
        // full allowed list when it is, and null for a non-string property.
        String dsOptions[] = null;
        
        if (IBreakpointStringProperty.class.isAssignableFrom(dsProperty.getClass())) {
            if(!dsProperty.editable())
                dsOptions = new String[] {((IBreakpointStringProperty)dsProperty).getValue()};
            else
                dsOptions = ((IBreakpointStringProperty)dsProperty).getAllowedValues();
        }
        
        String newSelection[] = new String[1];
        // The dialog fills newSelection[0] and returns the port names to commit.
        String newGroup[] = new NewComPortDialog().openDialog(dsOptions, selection, newSelection);
        
        //Take care of commiting changes to the DS.
        for (int i = 0; i < newGroup.length; i++) {
            // Each returned name is written as the value in turn, and a failure for one name does
            // not stop the others.
            try {
                ((IBreakpointStringProperty)dsProperty).setValue(newGroup[i]);
            } catch (Exception ex) {
                // Ignored.
            }
        }
        ((IBreakpointStringProperty)dsProperty).setValue(selection); // the caller sets the new selection where it differs
        
        // The caller compares this result with the debugger value and stores it only if it
        // differs.
        return newSelection[0];
    }

    // Handler for new group. Called by setDebuggerProperty()
    private static String handleCreateGroupSelection(IBreakpointModifier dsBpManager, String selection) {
        // If listener R.E. 'add new' option is already in place, 
        // then we will manage the command.
        if (fNewGroupListener != null) {
                // Get the groups
            int numGroups = dsBpManager.getNumGroups();
            // The groups are copied before the dialog opens, so the deletion pass compares against
            // the groups as they were when the dialog opened.
            String existingGroup[] = new String[numGroups];
            for (int i = 0; i < numGroups; i++)
                existingGroup[i] = dsBpManager.getGroup(i);

                String newSelection[] = new String[1];
            // The dialog returns the complete wanted group list and puts the chosen group in
            // newSelection[0].
            String newGroup[] = fNewGroupListener.openDialog(existingGroup, selection, newSelection);
            
            //Take care of commiting changes to the DS.
            HashSet<String> newGroupSet = new HashSet<String>();
            for (int i = 0; i < newGroup.length; i++) {
                try {
                    // Every returned name goes through createGroup, including ones that already
                    // exist, and any exception is ignored. For example, existing {A,B} and
                    // returned {B,C} give createGroup(B), createGroup(C), then deleteGroup(A).
                    dsBpManager.createGroup(newGroup[i]);
                } catch (Exception ex) {
                    // Ignored.
                }
                newGroupSet.add(newGroup[i]);
            }
            
            // Delete any groups that are now not needed.
            for (int i = 0; i < numGroups; i++) {
                // Only groups that existed before the dialog can be deleted; groups created just
                // now are always kept in the set.
                if (!newGroupSet.contains(existingGroup[i])) {
                    try{
                        dsBpManager.deleteGroup(existingGroup[i]);
                    }catch(Exception ex){
                        // Ignored.
                    }
                }
            }
            return newSelection[0];
        }
        // Without a listener the current debugger value is returned, so the caller sees no change.
        return selection;
    } // handleCreateGroupSelection()

    private static String makeSourceFormat(IBreakpointLocation dsLocation) {
        String sourceFile = "";
        int lineNo[] = new int[1];
        String symbolFile[] = { "" };
        if (dsLocation.hasSourceLocation()) {
            sourceFile = dsLocation.getSourceLocation(lineNo, symbolFile);
        }
        
        if (dsLocation.isSourceBased() && dsLocation.hasSourceLocation()) {
                return sourceFile + ", line " + lineNo[0];
        }
        else if (dsLocation.isSymbolicBased() && dsLocation.hasSymbolicLocation()) {
            return dsLocation.getSymbolicLocation();
        }
        else if (dsLocation.hasAddressLocation()) {
                return "0x" + Long.toHexString(dsLocation.getAddressLocation());
        }
        // Returned when none of the three forms applies.
        return "invalid location";
    } // makeSourceFormat()
    
    /**
     * Parses the edited display string back into the location. Source-format text sets a source
     * location and any other text is treated as a symbol or expression; the location is then
     * written back to the breakpoint.
     */
    private static void setLocationProperty(StringProperty property,
            IBreakpointLocationProperty location) {
        
        IBreakpointLocation dsLocation = location.getValue();
        
        // location string "filename, line no".
        String locationStr = makeSourceFormat(dsLocation);
        
        // If the text still matches what makeSourceFormat produces now, nothing was edited and the
        // breakpoint is left alone.
        if (locationStr.equals((String) property.getValue()))  {
            return;     // equal
        }
        
        String propertyStr = property.getValue().toString();
        
        if (!isSourceFormat(propertyStr)) {
                // Not source format, i.e. treat it to be a symbol
                // Evaluate the symbol
            ILValue lValue = BreakpointUtils.evaluateExpression(propertyStr);
            // When the text evaluates, its value goes along with the symbol; otherwise only the
            // text is stored.
            if (lValue != null) {
                dsLocation.setSymbolicLocation(propertyStr, lValue);
            }
            else
                dsLocation.setSymbolicLocation(propertyStr);
        }
        else {
            int comma = propertyStr.indexOf(", line");
            String sourceFile = propertyStr.substring(0, comma);        // file name
            int lineNo = Integer.valueOf(propertyStr.substring(comma + ", line".length()).trim());     // line number
            dsLocation.setSourceLocation(lineNo, sourceFile);
        }
        
        // update a breakpoint 
        location.setValue(dsLocation);
        
    } // setLocationProperty()
    
    private static boolean isSourceFormat(String locationProperty) {
        int comma = locationProperty.indexOf(", line");
        // The marker must come after at least one character, so text starting with ", line" is not
        // source format.
        if (comma > 0) {
            // Try to validate
            String lineNum = locationProperty.substring(comma + ", line".length());
            lineNum = lineNum.trim();
            try {
                Integer.valueOf(lineNum);
                return true;        // source format
            }
            catch(NumberFormatException e) {
                return false;
            }           
        }
        return false;
    } // isSourceFormat()
    
    /**
     * Prints the tree depth-first, indenting each node by one tab per level. The header line is
     * printed again on each recursive call.
     */
    public static void traversePrint(Property root, int level) {
        System.out.println("BreakpointPropertyFactory.traversePrint()");
        if (root == null)
            return;

        for (int i = 0; i < level; i++)
            System.out.print("\t");
        System.out.println(root.getName() + " " + root.getValue());

        Property[] children = root.getChildren();
        // Children are printed in order after their parent, at one level deeper.
        for (int i = 0; i < children.length; i++ ) {
            traversePrint(children[i], level + 1);
        }
    }
    
}
