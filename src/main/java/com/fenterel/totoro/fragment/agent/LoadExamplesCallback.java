/*
 * Rx success action that forwards loaded task examples to the fragment's bindExamples.
 */
package com.fenterel.totoro.fragment.agent;

import com.fenterel.totoro.data.net.model.TaskExamples;

import rx.functions.Action1;

/**
 * Hands the loaded task examples to SubmitAgentFragment.
 */
final class LoadExamplesCallback implements Action1<TaskExamples> {

    private final SubmitAgentFragment fragment;

    LoadExamplesCallback(SubmitAgentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(TaskExamples examples) {
        // Binding is skipped unless the fragment is still added to its activity. A null examples
        // value still reaches bindExamples.
        if (fragment.isAdded()) {
            fragment.bindExamples(examples);
        }
    }
}
