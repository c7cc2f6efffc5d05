package com.talsavio.orchestrator.app.analytics;
