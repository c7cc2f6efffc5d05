package com.talsavio.orchestrator.app.biometric;
