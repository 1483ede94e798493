/*
 * Holds a growing stack of questions for an expandable list, with one group per question and that
 * question's answer elements as its children. startWithFirstQuestion pushes the question tied to
 * the selected store, addNextQuestion pushes a follow-up by id, and removeAllQuestionsAboveIndex
 * trims the stack back to an answered question; each of these notifies the view. Questions are
 * looked up in the shared Session.startDialogs, and a lookup with no match pushes null, which the
 * group methods treat as a group with no children, no header text and id 0.
 */
package de.obnebex.adapter.booking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;

import de.obnebex.json.Question;
import de.obnebex.json.StartDialogs_;
import de.obnebex.json.StartElementObject;
import de.obnebex.json.Store;
import de.obnebex.main.R;
import de.obnebex.session.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * This class extends the BaseExpandable Adapter with all its paramaters
 */
public class ServicesAdapter extends BaseExpandableListAdapter {

    //The main app context is here stored in order to use e.g. the layout inflater
    private Context context;

    public LayoutInflater inflater;

    private List<Question> questionsStack;

    private Store selectedStore;

    private int numberOfQuestionsAnswered = 0;

    /**
     * The stack starts empty; nothing shows until startWithFirstQuestion or addNextQuestion pushes
     * a question.
     */
    public ServicesAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.questionsStack = new ArrayList<>();
    }

    @Override
    public int getGroupCount() {
        return questionsStack.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null entry on the stack counts as a group with zero children.
        Question ques = this.questionsStack.get(groupPosition);
        if (ques != null){
            return ques.getElements().size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return questionsStack.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return questionsStack.get(groupPosition).getElements().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        Question question = this.questionsStack.get(groupPosition);
        if (question != null){
            return question.getId();
        }
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
                // All children share id 0 and hasStableIds reports false, so the list does not use
                // ids to track rows.
                return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.fragment_services_list_view_header, null);
        }
        CheckedTextView headerTextView = (CheckedTextView) convertView.findViewById(R.id.servicesListViewHeader);
        Question question = this.questionsStack.get(groupPosition);
        if (question != null){
            headerTextView.setText(questionsStack.get(groupPosition).getDescription());
            // The header's checked state mirrors whether the group is expanded.
            headerTextView.setChecked(isExpanded);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.fragment_services_list_view_item, null);
        }
        CheckedTextView checkedTextView = (CheckedTextView) convertView.findViewById(R.id.servicesListViewItem);
        checkedTextView.setText(this.questionsStack.get(groupPosition).getElements().get(childPosition).getDescription());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * setSelectedStore must be called before this, because getStartQuestion reads the store's id.
     */
    public void startWithFirstQuestion(){
        questionsStack.add(getStartQuestion());
        this.notifyDataSetChanged();
    }

    public void addNextQuestion(final Integer nextQuestionId){
        questionsStack.add(getQuestionById(nextQuestionId));
        this.notifyDataSetChanged();
    }

    public Question getStartQuestion(){
        Integer startElementId = null;
        StartDialogs_ startDialogs = Session.startDialogs.getStartDialogs();
        if (startDialogs != null) {
            for (StartElementObject startElementObject: startDialogs.getStartElementObjects()) {
                // There is no break, so when several start elements share the store id the last
                // one wins; with no match, startElementId stays null.
                if (startElementObject.getStoreId().intValue() == selectedStore.getId().intValue()){
                    startElementId = startElementObject.getStartElement();
                }
            }
        }
        return getQuestionById(startElementId);
    }


    private Question getQuestionById(final Integer id){
        Question question = null;

        for (Question ques : Session.startDialogs.getQuestions()){
            // equals(null) is false for every question, so a null id yields null.
            if (ques.getId().equals(id)){
                question = ques;
               break;
            }
        }
        return question;
    }

    public void removeAllQuestionsAboveIndex(final Integer index) {
        // Example: with size 4 and index 1, numberOfDeletes is 2, and removing position 2 twice
        // leaves positions 0 and 1. Because index + 1 is an int, List.remove(int) removes by
        // position. When index is the last position, nothing is removed.
        int numberOfDeletes = questionsStack.size() - index - 1;
        for (int i = 0; i < numberOfDeletes; i++) {
            questionsStack.remove(index + 1);

        }
        this.notifyDataSetChanged();
    }

    public List<Question> getQuestionsStack() {
        // Returns the live list, so ServicesFragment's subList reads always see the current stack.
        return questionsStack;
    }

    public void setSelectedStore(Store selectedStore) {
        this.selectedStore = selectedStore;
    }
}
