/*
 * Wraps the job, robot and transaction share texts into ACTION_SEND intents. Each public method
 * builds its text through the matching builder extension and passes it to one private factory, so
 * every share intent has the same shape.
 */
package com.talsavio.orchestrator.misc.share

import android.content.Context
import android.content.Intent
import com.talsavio.orchestrator.data.model.JobsValue
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.presentation.ui.main.robots.RobotShareModel
import com.talsavio.orchestrator.presentation.ui.main.transactions.item.TransactionViewModel

object ShareIntents {
    /**
     * The intent names no component or package and carries text/plain in EXTRA_TEXT, so system
     * intent resolution picks the receiving app. No chooser is created here.
     */
    private fun createSendIntent(text: String) =
            Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, text)
                type = "text/plain"
            }

    fun createJobShareIntent(context: Context, jobsValue: JobsValue, orchestratorSupportFeatureManager: FeatureSet2)
            = createSendIntent(jobsValue.createShareJobTextContent(context, orchestratorSupportFeatureManager))

    fun createRobotShareIntent(context: Context, robotShareModel: RobotShareModel) =
            createSendIntent(robotShareModel.createShareRobotTextContent(context))

    fun createTransactionShareIntent(context: Context, queueName: String, transactionViewModel: TransactionViewModel) =
            createSendIntent(transactionViewModel.createShareTransactionTextContent(context, queueName))
}
